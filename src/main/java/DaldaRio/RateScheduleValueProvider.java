/*
 * Replaces value resolution for one column: RateSchedulesRateScheduleId on table
 * RateSchedulesRates resolves to an Ultimate-level RateScheduleValue, and everything else goes to
 * the base resolver.
 */
package DaldaRio;

public class RateScheduleValueProvider extends ValueResolverBase {
   @Override
   protected Object resolveValue(SimpleComparison comparison, SelectBuilder builder, String columnName) throws ServiceException {
      return StringUtils.isEqual(builder.getTableName(), "RateSchedulesRates") && StringUtils.isEqual(columnName, "RateSchedulesRateScheduleId") ? new RateScheduleValue(RateScheduleValue.Level.Ultimate) : super.resolveValue(comparison, builder, columnName);
   }
}
