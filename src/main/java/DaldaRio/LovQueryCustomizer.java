/*
 * Customizes a REST resource definition. Before the parent initialization it sets the
 * limited-operator and non-queryable table lists, and it flags two tables by the writer's
 * tablename parameter. After that, if isDone is set, it adds columns in one of three ways. For the
 * accountCombinationsLOV view it pages through live rows and turns each row's names into columns.
 * For the rate schedules table it adds a fixed list. Otherwise it adds an EffectiveDate query
 * parameter for effective-dated resources. addColumn changes types, operators or key flags for a
 * few named columns.
 */
package DaldaRio;

import java.util.Iterator;

public class LovQueryCustomizer extends RestResourceDefinition {

    /**
     * Checked against the first dot-separated part of the view's other:actualtablename attribute.
     * A match adds the EffectiveDate query parameter.
     */
    private String[] effectiveDatedResources = new String[]{"purchaseOrders","approvedSupplierListSourceDocuments","complianceChecklistTemplates", "complianceChecklists", "contentZones", "draftPurchaseOrders", "draftSupplierNegotiationResponses", "procurementApprovedSupplierListEntries", "publicShoppingListLines", "publicShoppingLists", "purchaseAgreements", "purchaseOrderSchedules", "purchaseRequisitions", "purchasingDocumentHistoryDetails", "requisitionPreferences", "requisitionProcessingRequests", "shoppingCatalogSmartFormDetails", "supplierNegotiationResponses", "supplierNegotiations","workConfirmations","buyersLOV","purchaseOrdersLOV", "supplierNegotiationsLOV", "debitAuthorizations", "expenseCashAdvances", "expenseDelegations", "expenseReports", "expenses", "fedBudgetExecutionControls","invoices","jointVentureSLATransactions","jointVentureTransactions","payablesTaxReportingEntities","finBusinessUnitsLOV"};
    /**
     * When this is set together with fetchPending, processResponse sends rows to column discovery
     * instead of to the parent.
     */
    private boolean accountCombinationsLov = false;
    /**
     * Set before the first paged request. Once set, it stays set in this class.
     */
    private boolean fetchPending = false;
    private boolean supplierNegotiationResponses = false;
    private boolean rateSchedules = false;
    /**
     * Rows seen while paging. processResponse raises it, and the paging loop compares it with the
     * offset and the row cap.
     */
    private int fetchedRows = 0;
    
    @Override
    public void initialize(ConnectionProps connProps, ResourceContext context, ResourceSettings settings) throws ServiceException {
        // Both table flags are set before super.initialize, so they are already in place for any
        // addColumn call made during it. The tablename parameter is compared ignoring case.
        this.rateSchedules=StringUtils.equalsIgnoreCase(settings.getResultWriter().getParameter("tablename"), "RateSchedulesRates");
        this.supplierNegotiationResponses=StringUtils.equalsIgnoreCase(settings.getResultWriter().getParameter("tablename"), "SupplierNegotiationResponses");
        // Both table lists are assigned before super.initialize runs, so the parent setup can use
        // them.
        this.limitedOperatorTables = new String[]{"ExpenseReportsExpenseAttachments","ExpensesAttachments","ExpenseReportsAttachments","ProjectProgressNotes","ProjectProgressTaskProgressResourceProgressNotes","ProjectProgressTaskProgressNotes","DraftPurchaseOrderslinesattachments","PurchaseOrdersattachments","PurchaseOrderslinesattachments","PurchaseOrderslinesschedulesattachments","SupplierNegotiationsattachments","WorkConfirmationsattachments"};
        this.nonQueryableTables = new String[]{"PurchaseAgreementsattachments","ExpenseReportsExpensePayment","ExpensesexpenseErrors","ExpenseReportsExpenseexpenseErrors","DeliverablesAttachment","ProjectPlanDetailsTaskDeliverablesAttachments","ProjectPlanDetailsTaskExpenseResourceAssignments","ProjectPlanDetailsTaskLaborResourceAssignments","ProjectPlansTaskDeliverablesAttachments","ProjectPlansTaskExpenseResourceAssignments","SupplierNegotiationslinesattachments","ProjectPlansTaskLaborResourceAssignments","WorkPlanTemplatesTaskExpenseResourceAssignments","ProjectProgressAttachments","CashPoolscashPoolMembers","JointVenturesattachments","JointVenturesownershipDefinitions","JointVenturesownershipDefinitionsattachments","JointVenturesownershipDefinitionsownershipDefinitionDFF","JointVenturesownershipDefinitionsownershipPercentages","JointVenturesownershipDefinitionsownershipPercentagesownershipPercentageDFF","JointVenturesstakeholdersattachments","DraftPurchaseOrderslinesschedulesattachments","DraftPurchaseOrderslinesschedulesDFF","DraftPurchaseOrderslinesschedulesdistributions","DraftPurchaseOrderslinesschedulesglobalDFFs","ShoppingSearchesbrandFilters","ShoppingSearchesresultItems","ShoppingSearchesresultPunchoutCatalogs","SupplierNegotiationResponseslines","SupplierNegotiationResponseslinesattachments","SupplierNegotiationResponseslinescostFactors","SupplierNegotiationResponseslineslineAttributeGroups","SupplierNegotiationResponseslineslineAttributeGroupslineAttributes","SupplierNegotiationResponseslinespriceBreaks","SupplierNegotiationResponseslinespriceTiers","SupplierNegotiationsnegotiationActivities","SupplierNegotiationsthreads","SupplierNegotiationsthreadsmessages","SupplierNegotiationsthreadsmessagesattachments","Supplierssitesattachments","SuppliersbusinessClassificationsattachments","ExternalPurchasePricesBusinessUnitsrequisitioningBusinessUnits","AwardsAttachment","AwardsAwardProjectAwardProjectAttachment","ProjectTemplatesProjectTeamMembers","LaborSchedulesCostslaborSchedulesCostDistributions","LaborSchedulesCostslaborSchedulesCostDistributionscostDistributionErrors","ProjectPlanDetailsTaskWorkItems","ProjectProgramsProgramNotes","ProjectProgramsProgramProjectsProgramProjectNotes","ShoppingCatalogItemDetailsbuyingOptions","SupplierNegotiationsthreadsmessagesrecipients","PurchaseOrderLifeCycleDetailsinvoices","PurchaseOrderLifeCycleDetailsreceipts","PurchaseOrderLifeCycleDetailsschedules","PurchaseOrderLifeCycleDetailsshipments","RoutingResultsParticipantsListBuilders","RoutingResultsParticipants","JointVentureAccountingHeaderscontributionReferences","CarriedInterestAgreementsstakeholderGroupsownershipDefinitions","CarriedInterestAgreementsstakeholderGroupsownershipDefinitionsownershipPercentages","JointVentureContributionsattachments"};
        super.initialize(connProps, context, settings);
        // Compared with the view definition's name, ignoring case, after the parent initialization
        // has run.
        this.accountCombinationsLov=StringUtils.equalsIgnoreCase(this.viewDefinition.getName(), "accountCombinationsLOV");
        if(this.isDone) {
        	if(this.accountCombinationsLov) {
                ResultWriter resultWriter=settings.getResultWriter();
                // RowScanDepth caps how many rows are scanned to discover columns. The default is
                // 1000.
                int maxRecords=connProps.getInt("RowScanDepth", 1000);
                int offset=0;
                // keep paging while every page so far came back full
                while(this.fetchedRows<maxRecords && this.fetchedRows==offset) {
                	// Limit is the smaller of the rows left and 100. For example, fetchedRows 950
                	// gives limit 50.
                	int limit=(maxRecords-fetchedRows)<=100?(maxRecords-fetchedRows):100;
                	this.fetchPending=true;
                	// The loop depends on each returned row reaching processResponse, which raises
                	// fetchedRows before the next condition check.
                	RestConnectionUtils.executeRequest(connProps, RestConnectionUtils.createWriter(resultWriter, this, "/json/items", false), "accountCombinationsLOV?limit="+limit+"&offset="+offset, true);
                    // The offset always moves by 100. When a smaller limit was used, fetchedRows
                    // reaches maxRecords and the first condition ends the loop.
                    offset+=100;
                }
            }
        	else if(this.rateSchedules) {
        		// A fixed set of thirteen columns for the rate schedules table, each queryable
        		// with the full operator set.
        		this.addColumn("RateId", true, "Long", "RateId", "RateId", "Unique identifier of the rate.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("UnitOfMeasureCode", true, "String", "UnitOfMeasureCode", "UnitOfMeasureCode", "Unit of measure code associated with the resource class in the resource class rate schedule line.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("UnitOfMeasureName", true, "String", "UnitOfMeasureName", "UnitOfMeasureName", "Unit of measure associated with the resource class in the resource class rate schedule line.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("Rate", true, "Decimal", "Rate", "Rate", "The rate, assigned to the rate schedule line, that's to be applied to calculate the raw cost and revenue amounts.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("StartDateActive", true, "Date", "StartDateActive", "StartDateActive", "Date from which the rate schedule line is effective.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("EndDateActive", true, "Date", "EndDateActive", "EndDateActive", "Date after which the rate schedule line is no longer effective.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("CreationDate", true, "DateTime", "CreationDate", "CreationDate", "The date when the record was created.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("CreatedBy", true, "String", "CreatedBy", "CreatedBy", "The user who created the record.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("LastUpdateDate", true, "DateTime", "LastUpdateDate", "LastUpdateDate", "The date when the record was last updated.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("LastUpdatedBy", true, "String", "LastUpdatedBy", "LastUpdatedBy", "The user who last updated the record.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("JobId", true, "Long", "JobId", "JobId", "Identifier of the job for which the rate is entered.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("JobCode", true, "String", "JobCode", "JobCode", "Code of the job to which a rate is defined in the rate schedule.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        		this.addColumn("JobName", true, "String", "JobName", "JobName", "Name of the job to which a rate is defined in the rate schedule.", true, "=,!=,<,>,<=,>=,Like,IS,IS_NOT,IN", false, "", false, false, "true");
        	}
        	else {
        		// Only the part before the first dot is compared. For example, a name such as
        		// invoices.x is checked as invoices.
        		String tablename=this.viewDefinition.getAttribute("other:actualtablename");
        		if(!StringUtils.isNullOrEmpty(tablename) && StringUtils.contains(effectiveDatedResources, StringUtils.split(tablename, ".")[0], false)) {
        			// Added as a query parameter that takes only the = operator.
        			this.addColumn("EffectiveDate", false, "date", "effectiveDate", "effectiveDate", "This query parameter is used to fetch resources which are effective dated as of the specified start date.", true, "=", false, "", true, false, true, null, false, "true");
        		}
        	}
        }
    }
    
    @Override
    public void processResponse(ResultWriter resultWriter) throws ServiceException {
        // While paging accountCombinationsLOV, each row is counted and its column names become
        // columns. Such rows are never passed to the parent's processing.
        if (this.fetchPending && this.accountCombinationsLov) {
            fetchedRows++;
            Iterator<String> iterator = java.util.Arrays.asList(resultWriter.getRow().getColumnNames()).iterator();
            while (iterator.hasNext()) {
                String field = iterator.next();
                // Skips reserved words (after normalizing), names starting with @context ignoring
                // case, and four internal field names.
                if(!this.reservedWords.contains(StringUtils.normalize(field)) && !StringUtils.startsWith(field, "@context", true) && !StringUtils.contains(new String[]{"_op", "operationname", "tablename", "schemaname"}, field)) {
                	// Discovered columns are added as non-key, non-queryable string columns, using
                	// the field name as both path and description.
                	this.addColumn(field, false, "string", field, null, field, false, "", false, "", false, false, false, "true");
                }
            }
        } else {
            super.processResponse(resultWriter);
        }
    }
    
    /**
     * Checks specific view and column pairs in order, and the first match wins. Unmatched columns
     * pass through unchanged.
     */
    @Override
    protected void addColumn(String columnName, boolean isKey, String dataType, String path, String filterName, String description, boolean queryable, String operators, boolean isFK, String parent, boolean isMirror, boolean isFinderField, boolean addAsQP, String filterMap, boolean isCUDField, String aggColumn, String cudEnabled) throws ServiceException {
        if (StringUtils.equalsIgnoreCase(this.viewDefinition.getName(), "RequisitionProductDetails") && StringUtils.equalsIgnoreCase(columnName, "CurrencyUnitPrice")) {
        	// CurrencyUnitPrice on RequisitionProductDetails is forced to decimal.
        	super.addColumn(columnName, isKey, "decimal", path, filterName, description, queryable, operators, isFK, parent, isMirror, isFinderField, addAsQP, filterMap, isCUDField, aggColumn, cudEnabled);
        } else if(this.rateSchedules && StringUtils.equalsIgnoreCase(columnName, "RateSchedulesRateScheduleId")){
        	// RateSchedulesRateScheduleId becomes a key and a mirror. It is not queryable, takes
        	// only "=", is added as a query parameter, and is not a CUD field.
        	super.addColumn(columnName, true, dataType, path, filterName, description, false, "=", isFK, parent, true, false, true, filterMap, false, aggColumn, cudEnabled);
		} else if(this.supplierNegotiationResponses && (StringUtils.equalsIgnoreCase(columnName,"TotalAgreementAmount")||StringUtils.equalsIgnoreCase(columnName,"TotalAwardAmount")||StringUtils.equalsIgnoreCase(columnName,"ResponseAmount"))){
			// The three amount columns of the supplier negotiation responses table are forced to
			// decimal.
			super.addColumn(columnName, isKey, "decimal", path, filterName, description, queryable, operators, isFK, parent, isMirror, isFinderField, addAsQP, filterMap, isCUDField, aggColumn, cudEnabled);
		} else if (StringUtils.equalsIgnoreCase(this.viewDefinition.getName(), "RequisitionOneTimeLocations") && StringUtils.equalsIgnoreCase(columnName, "LocationId")) {
			// LocationId is limited to "=" and always added as a query parameter.
			super.addColumn(columnName, isKey, dataType, path, filterName, description, queryable, "=", isFK, parent, isMirror, isFinderField, true, filterMap, isCUDField, aggColumn, cudEnabled);
		} else {
            super.addColumn(columnName, isKey, dataType, path, filterName, description, queryable, operators, isFK, parent, isMirror, isFinderField, addAsQP, filterMap, isCUDField, aggColumn, cudEnabled);
		}
    }

    @Override
    protected void afterLoad() {
    	// Registers ProjectId as the parent column for projectProgress once loading is done.
    	this.parentColumnMap.put("projectProgress", new String[]{"ProjectId"});
    }
    
    @Override
    protected void afterFinderScan() throws ServiceException {
    	if(StringUtils.equalsIgnoreCase(this.viewDefinition.getName(), "ProjectProgressAttachments")) {
    		// Adds a non-queryable column whose path is @context.key, filtered by projectId, only
    		// for the ProjectProgressAttachments view.
    		this.addColumn("ProjectProgressProjectUniqId", false, "String", "@context.key", "projectId", "An identifier of the project. Use this column's value in insert, update and delete operations, wherever applicable, instead of ProjectId.", false, "", false, "", false, false, false, null, false, null, "true");
    	}
    }
}
