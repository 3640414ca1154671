/*
 * Implements SQL STUFF with exactly four arguments and a VARCHAR result. It replaces length
 * characters starting at a 1-based start position with the replacement string. For example,
 * STUFF('abcdef', 2, 3, 'XY') gives 'a' + 'XY' + 'ef' = 'aXYef'.
 */
package DaldaRio;

import java.sql.Types;

public class StuffFunction extends BuiltInFunction {
   public StuffFunction() {
      super("STUFF", Types.VARCHAR, 4, 4);
   }

   @Override
   public Object evaluate(EvalContext context, Object[] args) throws Exception {
      // A wrong argument count yields null instead of an error.
      if (!this.checkArgumentCount(args, true)) {
         return null;
      } else {
         String expression = OperandCoercer.coerceString(args[0], null);
         String replaceWithExpression = OperandCoercer.coerceString(args[3], null);

         int start;
         try {
            // Converts the 1-based position to a 0-based index; a value that cannot be converted
            // raises a function error with its own message.
            start = OperandCoercer.coerceInt(args[1], 0) - 1;
         } catch (Exception e) {
            throw ErrorFactory.createError("Function", ErrorFactory.getMessage("You must specify an integer for the start position."), new Object[0]);
         }

         int length;
         try {
            length = OperandCoercer.coerceInt(args[2], 0);
         } catch (Exception e) {
            throw ErrorFactory.createError("Function", ErrorFactory.getMessage("You must specify an integer for the length."), new Object[0]);
         }

         // The result is null when start is below 1 or past the end, or when length is negative. A
         // length running past the end is clamped, so STUFF('abc', 2, 10, 'Z') gives 'aZ'.
         return start >= 0 && start < expression.length() && length >= 0 ? expression.substring(0, start) + replaceWithExpression + expression.substring(Math.min(expression.length(), start + length)) : null;
      }
   }
}
