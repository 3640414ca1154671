package DaldaRio;

import java.sql.Types;

/**
 * This function parses a date string using the specified format
 *
 */
public class StrToDateFunction extends BuiltInFunction {

   public StrToDateFunction() {
      super("STRTODATE", Types.TIMESTAMP, 2, 2);
   }

   /**
    * Implements the STRTODATE function.
    *
    * @param ctx evaluation context
    * @param args function arguments
    * @return the parsed date, or null if the input is null or cannot be parsed
    */
   @Override
   public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
      // verify the argument count
      checkArgumentCount(args);

      // check for null arguments
      if (isNull(args[0])) {
         return null;
      }

      // get input string operand to evaluate function
      String sDate = OperandCoercer.coerceString(args[0], "");
      String dateFormat = OperandCoercer.coerceString(args[1], "");

      try {
         return DateTimeValue.parseWithPattern(sDate, dateFormat);
      }
      catch (Exception e) {
      }
      return null;
   }

}
