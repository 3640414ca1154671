/*
 * Implements the SQL function REGEXP_REPLACE, whose arguments are the source, the pattern, then
 * optionally the replacement, a 1-based start position, the occurrence and match-type letters. It
 * returns null when the source or the pattern is empty. Otherwise it copies the text before the
 * start position unchanged and runs java.util.regex replacement on the rest. escapeReplacement
 * converts the replacement text into Matcher syntax, and parseMatchFlags maps the letters to
 * Pattern flags.
 */
package DaldaRio;

import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexpReplaceFunction extends BuiltInFunction
{
  public RegexpReplaceFunction()
  {
    super("REGEXP_REPLACE", Types.VARCHAR, 2, 6);
  }
  
  @Override
  public Object evaluate(EvalContext c, Object[] args)
    throws Exception
  {
    checkArgumentCount(args);
    String source = StringUtils.nonNull(OperandCoercer.coerceString(args[0], null));
    String pattern = OperandCoercer.coerceString(args[1], null);
    if ((StringUtils.isEmpty(source)) || (StringUtils.isEmpty(pattern))) {
      return null;
    }
    String replace = "";
    int startPosition = 1;
    int occurrence = 0;
    int flags = 0;
    
    int argCount = args.length;
    if (argCount > 2) {
      if (!isNull(args[2])) {
        replace = escapeReplacement(OperandCoercer.coerceString(args[2], ""));
      }
    }
    if (argCount > 3) {
      if (!isNull(args[3])) {
        startPosition = OperandCoercer.coerceInt(args[3], 1);
      }
    }
    if (argCount > 4) {
      if (!isNull(args[4])) {
        occurrence = OperandCoercer.coerceInt(args[4], 0);
      }
    }
    if (argCount > 5) {
      if (!isNull(args[5])) {
        // When the flags argument is present but coerces to null, it falls back to "c", which adds
        // no flag.
        flags = parseMatchFlags(OperandCoercer.coerceString(args[5], "c"));
      }
    }
    StringBuffer sb = new StringBuffer();
    // A start just past the end is allowed: for "abc", positions 1 to 4 pass and 4 leaves an empty
    // remainder to search.
    if ((startPosition < 1) || (startPosition - 1 > source.length())) {
      throw ErrorFactory.createError("Function", ErrorFactory.getMessage("Position is out of range for the expression."), new Object[0]);
    }
    if (startPosition > 1)
    {
      // For source "hello" with start 3, "he" is written to the output first and matching runs on
      // "llo".
      sb.append(source, 0, startPosition - 1);
      source = source.substring(startPosition - 1);
    }
    Pattern p = Pattern.compile(pattern, flags);
    Matcher m = p.matcher(source);
    int totalMatch = 0;
    // occurrence 0 replaces every match, otherwise only the given one
    while (m.find())
    {
      totalMatch++;
      if ((occurrence != 0) && (totalMatch != occurrence))
      {
        // Matches other than the requested one are written back as their own quoted text, so
        // appendReplacement still moves past them unchanged.
        m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
      }
      else
      {
        m.appendReplacement(sb, replace);
        // A positive occurrence stops after its single replacement and appendTail copies the rest;
        // for example, pattern "a" with occurrence 2 on "banana" gives "banXna" when the
        // replacement is "X".
        if (occurrence > 0) {
          break;
        }
      }
    }
    m.appendTail(sb);
    return sb.toString();
  }
  
  private String escapeReplacement(String replace)
  {
    if (StringUtils.isEmpty(replace)) {
      return replace;
    }
    StringBuilder builder = new StringBuilder();
    
    int len = replace.length();
    
    for (int i = 0; i < len; i++)
    {
      char ch = replace.charAt(i);
      
      // Characters with codes 1 to 9 become group references $1 to $9, because adding 48 maps code
      // 1 to the digit '1'.
      if ((ch >= '\001') && (ch <= '\t'))
      {
        builder.append('$').append((char)(ch + 48));
      }
      else if ((ch == '\\') && (i + 1 < len))
      {
        // After a backslash, a digit becomes a group reference, n, r and t become control
        // characters, a second backslash stays a literal backslash, and any other character keeps
        // a literal backslash in front of it.
        ch = replace.charAt(++i);
        
        switch (ch)
        {
        case '0': 
        case '1': 
        case '2': 
        case '3': 
        case '4': 
        case '5': 
        case '6': 
        case '7': 
        case '8': 
        case '9': 
          builder.append('$').append(ch); break;
        case 'n': 
          builder.append('\n'); break;
        case 'r': 
          builder.append('\r'); break;
        case 't': 
          builder.append('\t'); break;
        case '\\': 
          builder.append("\\\\"); break;
        default: 
          builder.append("\\\\").append(ch);
        }
      }
      else if (ch == '$')
      {
        // A literal dollar sign is escaped so that Matcher does not read it as a group reference.
        builder.append("\\$");
      }
      else
      {
        builder.append(ch);
      }
    }
    return builder.toString();
  }
  
  private int parseMatchFlags(String str)
    throws ServiceException
  {
    if (str == null) {
      return 0;
    }
    int flags = 0;
    // For example, "in" gives CASE_INSENSITIVE | DOTALL, "c" adds nothing, and an empty string
    // gives 0.
    for (int i = 0; i < str.length(); i++)
    {
      char c = str.charAt(i);
      switch (c)
      {
      case 'i': 
        flags |= Pattern.CASE_INSENSITIVE;
        break;
      case 'c': 
        break;
      case 'x': 
        flags |= Pattern.COMMENTS;
        break;
      case 'n': 
        flags |= Pattern.DOTALL;
        break;
      case 'm': 
        flags |= Pattern.MULTILINE;
        break;
      default: 
        throw ErrorFactory.createError("Function", ErrorFactory.getMessage("Invalid match type character: '{0}'. Valid characters are 'c', 'i', 'm', 'n', 'x'.", new Object[] { c + "" }), new Object[0]);
      }
    }
    return flags;
  }
}
