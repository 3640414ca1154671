/*
 * Builds the connector's metadata for a set of REST resources, grouped into three product areas.
 * It records which child collections each top-level resource exposes, deeper expand paths for some
 * nested children, path templates with key and required columns per resource, and fixed
 * table-level error entries. configure sets the tables that take no URL parameters and then hands
 * over to the parent. onTable rebuilds the child-table map for one area, and beforeLoad adds the
 * deeper expand paths. afterLoad and onEnd fill static caches in RestConnectionUtils, each only
 * while that cache is still empty. The one-time location resource appears under matching names in
 * the static initializer, configure, onTable and afterLoad.
 */
package DaldaRio;

import java.util.Hashtable;

/**
 * Specialises ChildTableMetadataBuilder by overriding its hooks and filling in its inherited
 * fields: noUrlParamTables, childTableNames and expandPaths. It also writes into static maps on
 * RestConnectionUtils (criterionBits, requiredCriteria, metadataCache, childTableCache). Those
 * maps are shared by every instance, so what one instance puts there is visible to the others.
 * Keys in childTableNames use the resources' camel-case names. Keys in expandPaths, metadataCache,
 * childTableCache and noUrlParamTables are all-lowercase, so an entry added in one place must be
 * spelled to match the convention of the map it goes into.
 */
public class ErpResourceConfig extends ChildTableMetadataBuilder {

    // register the one-time location lookup metadata once per class load
    static {
        // Registers the LocationId criterion first, so its value 1 is already in criterionBits
        // when the requirement on the next line refers to the same value. Java runs this static
        // block once, when the class is initialised. That happens before any instance method here
        // can run, so the registration is in place before configure or afterLoad touch the same
        // resource.
        registerLocationIdCriterion();
        // Marks the one-time location resource as needing the criterion value 1 registered just
        // above. The resource name here has no field suffix, while the criterion key is written as
        // resource name, dot, LocationId. Renaming the resource means changing both strings and
        // the lowercase key used in configure and afterLoad.
        registerLocationIdRequirement();
    }

    /**
     * Sets the tables that are queried without URL parameters, then runs the parent's
     * configuration with the same connection, context and settings. Any ServiceException from the
     * parent passes straight to the caller, because nothing here catches it; the array assignment
     * has already happened by then.
     */
    @Override
    public void configure(ConnectionProps cProps, ResourceContext rContext, ResourceSettings rSettings) throws ServiceException {
        // Replaces the whole array rather than appending to it, so this one lowercase name is the
        // only entry afterwards. It is the same spelling as the metadataCache key built with
        // noUrlParams() at the end of afterLoad and as the LocationId lookup set up in the static
        // block. A table added here should be added in lowercase to match.
        this.noUrlParamTables = new String[] {"requisitiononetimelocations"};
        // Called after the assignment so the array is already set while the parent's configure
        // runs. Swapping the two lines would run the parent first, before the array holds this
        // table.
        super.configure(cProps, rContext, rSettings);
    }

    /**
     * Builds a fresh map from each top-level resource name to a comma-separated list of that
     * resource and its child paths, using only the branch whose area name matches productArea.
     * Matching is done through StringUtils.equalsIgnoreCase against the literals Financials,
     * Procurement and ProjectManagement, in that order; the branches are exclusive, so only one
     * list is loaded per call. After the branches, a valueSets entry with three paths is always
     * added. An area that matches none of the three therefore gives a map with that single entry.
     */
    @Override
    public void onTable(String productArea) throws ServiceException {

        // Creates a new table on every call, so entries from an earlier call for another area are
        // dropped rather than merged. Hashtable throws NullPointerException on a null key or
        // value, which the string literals below never are. It does not keep insertion order, so
        // the order of the put calls decides nothing about later iteration.
        childTableNames = new Hashtable<String, String>();

        // The Financials list is the longest branch. It mixes transactional resources with their
        // nested children, many single-item LOV lookups, and federal, joint venture, tax and
        // expense setup resources.
        if (StringUtils.equalsIgnoreCase(productArea, "Financials")) {

            // Each value is a comma-separated list whose first item is the key itself, followed by
            // dotted child paths below it. A value with one item, as here, lists no children, so
            // only the top-level collection is named for this resource.
            childTableNames.put("alternateNameMappingRules", "alternateNameMappingRules");
            // A resource with three direct children: the value's four items are the root followed
            // by three paths that each add one segment to it. For example,
            // autoInvoiceInterfaceLines.autoInvoiceLineInformationDFF names one child collection
            // one level below the root.
            childTableNames.put("autoInvoiceInterfaceLines", "autoInvoiceInterfaceLines,autoInvoiceInterfaceLines.autoInvoiceHeaderInformationDFF,autoInvoiceInterfaceLines.autoInvoiceInterfaceLineTransactionDFF,autoInvoiceInterfaceLines.autoInvoiceLineInformationDFF");
            childTableNames.put("bankAccountUserRules", "bankAccountUserRules");
            // Nesting goes two levels down here. bankAccountPaymentDocuments is listed before
            // bankAccountPaymentDocuments.bankAccountCheckbooks, and bankAccountUses before
            // bankAccountUses.bankAccountPaymentDocumentCategories. In both cases the parent path
            // comes first within the string, ahead of its own child.
            childTableNames.put("cashBankAccounts", "cashBankAccounts,cashBankAccounts.cashBankAccountDFF,cashBankAccounts.cashBankAccountGlobalDFF,cashBankAccounts.bankAccountGrants,cashBankAccounts.bankAccountPaymentDocuments,cashBankAccounts.bankAccountPaymentDocuments.bankAccountCheckbooks,cashBankAccounts.bankAccountTransactionCreationRules,cashBankAccounts.bankAccountUses,cashBankAccounts.bankAccountUses.bankAccountPaymentDocumentCategories");
            childTableNames.put("cashBankBranches", "cashBankBranches");
            childTableNames.put("cashBanks", "cashBanks");
            childTableNames.put("billManagementUsers", "billManagementUsers");
            childTableNames.put("brazilianFiscalDocuments", "brazilianFiscalDocuments");
            childTableNames.put("budgetaryControlResultsBudgetImpacts", "budgetaryControlResultsBudgetImpacts");
            childTableNames.put("budgetaryControlResultsBudgetTransactions", "budgetaryControlResultsBudgetTransactions");
            childTableNames.put("budgetaryControlResults", "budgetaryControlResults");
            childTableNames.put("cashBankAccountTransfers", "cashBankAccountTransfers");
            // With two items, the value names cashPools plus one child, cashPoolMembers. Keys are
            // compared case-sensitively by Hashtable, so lookups must use this exact camel-case
            // spelling.
            childTableNames.put("cashPools", "cashPools,cashPools.cashPoolMembers");
            childTableNames.put("collectionPromises", "collectionPromises,collectionPromises.collectionPromiseDFF");
            childTableNames.put("collectionsDelinquencies", "collectionsDelinquencies");
            childTableNames.put("collectionStrategies", "collectionStrategies,collectionStrategies.strategyTemplateTasks,collectionStrategies.strategyExecutionTasks,collectionStrategies.strategyUserTasks");
            childTableNames.put("dataPointValues", "dataPointValues");
            childTableNames.put("creditAndCollectionsDataPoints", "creditAndCollectionsDataPoints");
            childTableNames.put("currencyRates", "currencyRates");
            childTableNames.put("dataSecurities", "dataSecurities");
            childTableNames.put("debitAuthorizations", "debitAuthorizations,debitAuthorizations.debitAuthorizationVersions");
            childTableNames.put("localizationDocumentSequenceDerivations", "localizationDocumentSequenceDerivations");
            childTableNames.put("buyerInitiatedEarlyPaymentOffers", "buyerInitiatedEarlyPaymentOffers,buyerInitiatedEarlyPaymentOffers.assignments,buyerInitiatedEarlyPaymentOffers.assignments.assignmentDff");
            childTableNames.put("erpBusinessEvents", "erpBusinessEvents");
            childTableNames.put("erpintegrations", "erpintegrations");
            // Segment names keep their capitals, as in Attachments and CashAdvanceDff, next to
            // lower-camel names in other entries. These strings are stored exactly as written, so
            // a segment spelled with different capitals is a different path.
            childTableNames.put("expenseCashAdvances", "expenseCashAdvances,expenseCashAdvances.Attachments,expenseCashAdvances.CashAdvanceDff");
            childTableNames.put("expenseCreditCardTransactions", "expenseCreditCardTransactions");
            childTableNames.put("expenseDelegations", "expenseDelegations");
            childTableNames.put("expenseDistributions", "expenseDistributions,expenseDistributions.PJCDFF");
            childTableNames.put("expensePerDiemCalculations", "expensePerDiemCalculations");
            childTableNames.put("expensePreferences", "expensePreferences");
            // The longest expense entry, with sixteen items. Its Expense subtree holds nine paths,
            // from Expense.Attachments to Expense.matchedExpenses, including the two-level
            // Expense.ExpenseDistribution.PJCDFF. Those nine repeat, under the Expense prefix, the
            // nine children listed for the top-level expenses entry two lines below.
            childTableNames.put("expenseReports", "expenseReports,expenseReports.Attachments,expenseReports.expenseNotes,expenseReports.processingDetails,expenseReports.ExpenseReportDff,expenseReports.ExpensePayment,expenseReports.Expense,expenseReports.Expense.Attachments,expenseReports.Expense.duplicateExpenses,expenseReports.Expense.ExpenseAttendee,expenseReports.Expense.ExpenseDff,expenseReports.Expense.ExpenseDistribution,expenseReports.Expense.ExpenseDistribution.PJCDFF,expenseReports.Expense.expenseErrors,expenseReports.Expense.ExpenseItemization,expenseReports.Expense.matchedExpenses");
            childTableNames.put("expenseTravelItineraries", "expenseTravelItineraries,expenseTravelItineraries.itineraryReservations,expenseTravelItineraries.itineraryReservations.reservationItems");
            // Expenses appear twice: as their own top-level resource here, and nested under
            // expenseReports as Expense. The nine child paths match that Expense subtree apart
            // from the prefix. A child added to one list does not appear in the other unless it is
            // added to both.
            childTableNames.put("expenses", "expenses,expenses.Attachments,expenses.duplicateExpenses,expenses.ExpenseAttendee,expenses.ExpenseDff,expenses.ExpenseDistribution,expenses.ExpenseDistribution.PJCDFF,expenses.expenseErrors,expenses.ExpenseItemization,expenses.matchedExpenses");
            childTableNames.put("externalBankAccounts", "externalBankAccounts,externalBankAccounts.accountOwners");
            childTableNames.put("cashExternalTransactions", "cashExternalTransactions,cashExternalTransactions.attachments,cashExternalTransactions.cashExternalTransactionDFF");
            childTableNames.put("fedAccountAttributes", "fedAccountAttributes,fedAccountAttributes.fedAccountAttributeLines");
            childTableNames.put("paymentsExternalPayees", "paymentsExternalPayees,paymentsExternalPayees.externalPartyPaymentMethods");
            childTableNames.put("fedAccountSymbols", "fedAccountSymbols,fedAccountSymbols.fedAccountSymbolDFF");
            childTableNames.put("fedAgencyLocationCodes", "fedAgencyLocationCodes,fedAgencyLocationCodes.fedAgencyLocationCodeDFF");
            // One of the deepest Financials paths. fedAttributeSupplementalRuleLines has three
            // children of its own, each written with all three ancestor segments, so the longest
            // path has three dots.
            childTableNames.put("fedAttributeSupplementalRules", "fedAttributeSupplementalRules,fedAttributeSupplementalRules.fedAttributeSupplementalRuleLines,fedAttributeSupplementalRules.fedAttributeSupplementalRuleLines.fedAttributeSupplementalRuleAllocations,fedAttributeSupplementalRules.fedAttributeSupplementalRuleLines.fedAttributeSupplementalRuleExceptionMessages,fedAttributeSupplementalRules.fedAttributeSupplementalRuleLines.fedAttributeSupplementalRuleFilters");
            childTableNames.put("fedAttributes","fedAttributes");
            childTableNames.put("fedBudgetExecutionControls", "fedBudgetExecutionControls,fedBudgetExecutionControls.fedBudgetControlSegments");
            childTableNames.put("fedBudgetTransactionTypes", "fedBudgetTransactionTypes,fedBudgetTransactionTypes.fedBudgetTransactionTypeAccounts,fedBudgetTransactionTypes.fedBudgetTransactionTypeAccounts.fedBudgetTransactionAccountDFF,fedBudgetTransactionTypes.fedBudgetTransactionTypeDFF");
            childTableNames.put("fedBusinessEventTypeCodes", "fedBusinessEventTypeCodes,fedBusinessEventTypeCodes.fedBusinessEventTypeCodeDFF");
            childTableNames.put("fedCTAFBWTAccountDefinitions", "fedCTAFBWTAccountDefinitions");
            childTableNames.put("fedDATAActBalances", "fedDATAActBalances,fedDATAActBalances.fedDATAActBalanceCalculationTotals,fedDATAActBalances.fedDATAActBalanceCalculationUSSGLAccounts");
            childTableNames.put("fedDATAActFileCriteria", "fedDATAActFileCriteria");
            childTableNames.put("fedDATAActFileSequences", "fedDATAActFileSequences");
            childTableNames.put("fedSAMVendorBusinessUnits", "fedSAMVendorBusinessUnits");
            childTableNames.put("fedSAMVendorDetails", "fedSAMVendorDetails,fedSAMVendorDetails.fedSAMExceptionMessages");
            childTableNames.put("fedFundAttributes", "fedFundAttributes,fedFundAttributes.fedFundAttributeDFF");
            childTableNames.put("fedGroups", "fedGroups,fedGroups.fedGroupBudgetLevels");
            childTableNames.put("fedLedgerOptions", "fedLedgerOptions,fedLedgerOptions.fedLedgerOptionBudgetLevels,fedLedgerOptions.fedLedgerOptionDFF");
            childTableNames.put("fedPaymentFormatMappings", "fedPaymentFormatMappings,fedPaymentFormatMappings.fedPaymentFormatMappingDFF");
            childTableNames.put("fedSetupOptions", "fedSetupOptions,fedSetupOptions.fedSetupOptionDFF");
            childTableNames.put("fedTreasuryAccountSymbols", "fedTreasuryAccountSymbols,fedTreasuryAccountSymbols.fedTASBusinessEventTypeCodes,fedTreasuryAccountSymbols.fedTASBusinessEventTypeCodes.fedTASBusinessEventTypeCodeDFF,fedTreasuryAccountSymbols.fedTreasuryAccountSymbolDFF");
            childTableNames.put("fedTreasuryConfirmationPayments", "fedTreasuryConfirmationPayments");
            childTableNames.put("fedTreasuryConfirmationSchedules", "fedTreasuryConfirmationSchedules,fedTreasuryConfirmationSchedules.fedTreasuryCheckRanges");
            childTableNames.put("fedTreasuryOffsetAmounts", "fedTreasuryOffsetAmounts");
            childTableNames.put("fedUSSGLAccounts", "fedUSSGLAccounts,fedUSSGLAccounts.fedUSSGLAccountDFF,fedUSSGLAccounts.fedUSSGLAccountAttributes");
            childTableNames.put("fxRevaluationSetups", "fxRevaluationSetups");
            childTableNames.put("fxTransferSetups", "fxTransferSetups");
            childTableNames.put("payablesIncomeTaxTypes", "payablesIncomeTaxTypes");
            childTableNames.put("instrumentAssignments", "instrumentAssignments");
            childTableNames.put("intercompanyAgreements", "intercompanyAgreements,intercompanyAgreements.attachments,intercompanyAgreements.intercompanyAgreementDFF,intercompanyAgreements.transferAuthorizationGroups,intercompanyAgreements.transferAuthorizationGroups.transferAuthorizationGroupDFF,intercompanyAgreements.transferAuthorizationGroups.transferAuthorizations,intercompanyAgreements.transferAuthorizationGroups.transferAuthorizations.transactions,intercompanyAgreements.transferAuthorizationGroups.transferAuthorizations.attachments,intercompanyAgreements.transferAuthorizationGroups.transferAuthorizations.transferAuthorizationDFF");
            childTableNames.put("interimDocumentsPayables", "interimDocumentsPayables");
            childTableNames.put("invoiceApprovalsAndNotificationsHistory", "invoiceApprovalsAndNotificationsHistory");
            childTableNames.put("invoiceHolds", "invoiceHolds,invoiceHolds.invoiceHoldDff");
            childTableNames.put("payablesInvoiceTolerances", "payablesInvoiceTolerances");
            // invoices is listed with seventeen items. invoiceLines.invoiceDistributions sits
            // three segments deep. afterLoad builds its metadataCache keys by dropping the dots
            // and lowercasing the path: invoices.invoiceLines becomes invoicesinvoicelines, and
            // invoices.invoiceLines.invoiceDistributions becomes
            // invoicesinvoicelinesinvoicedistributions.
            childTableNames.put("invoices", "invoices,invoices.appliedPrepayments,invoices.attachments,invoices.availablePrepayments,invoices.invoiceInstallments,invoices.invoiceInstallments.invoiceInstallmentDff,invoices.invoiceInstallments.invoiceInstallmentGdf,invoices.invoiceLines,invoices.invoiceLines.invoiceDistributions,invoices.invoiceLines.invoiceDistributions.invoiceDistributionDff,invoices.invoiceLines.invoiceDistributions.invoiceDistributionGdf,invoices.invoiceLines.invoiceDistributions.invoiceDistributionProjectDff,invoices.invoiceLines.invoiceLineDff,invoices.invoiceLines.invoiceLineProjectDff,invoices.invoiceLines.invoiceLineGdf,invoices.invoiceDff,invoices.invoiceGdf");
            childTableNames.put("jointVentureAccountSets", "jointVentureAccountSets,jointVentureAccountSets.accountSetDFF,jointVentureAccountSets.filterSets,jointVentureAccountSets.filterSets.filterSetDFF,jointVentureAccountSets.filterSets.filters,jointVentureAccountSets.filterSets.filters.filterDFF,jointVentureAccountSets.filterSets.filters.filterValues,jointVentureAccountSets.filterSetFilters");
            childTableNames.put("jointVentureAccountingHeaders", "jointVentureAccountingHeaders,jointVentureAccountingHeaders.accountingHeaderDFF,jointVentureAccountingHeaders.carriedInterestDistributions,jointVentureAccountingHeaders.distributions,jointVentureAccountingHeaders.operationalMeasures,jointVentureAccountingHeaders.contributionReferences");
            childTableNames.put("jointVentureApprovalCounts", "jointVentureApprovalCounts");
            childTableNames.put("jointVentureAssignmentRules", "jointVentureAssignmentRules,jointVentureAssignmentRules.assignmentRuleDFF,jointVentureAssignmentRules.projectValueSets,jointVentureAssignmentRules.projectValueSets.projectValueSetDFF");
            childTableNames.put("jointVentureBasicGLDistributions", "jointVentureBasicGLDistributions,jointVentureBasicGLDistributions.distributionDFF");
            childTableNames.put("jointVentureBasicGeneratedDistributions", "jointVentureBasicGeneratedDistributions,jointVentureBasicGeneratedDistributions.distributionDFF");
            childTableNames.put("jointVentureBasicOverheadDistributions", "jointVentureBasicOverheadDistributions,jointVentureBasicOverheadDistributions.distributionDFF");
            childTableNames.put("jointVentureBasicSLADistributions", "jointVentureBasicSLADistributions,jointVentureBasicSLADistributions.distributionDFF");
            childTableNames.put("carriedInterestAgreements", "carriedInterestAgreements,carriedInterestAgreements.agreementDFF,carriedInterestAgreements.stakeholderGroups,carriedInterestAgreements.stakeholderGroups.ownershipDefinitions,carriedInterestAgreements.stakeholderGroups.ownershipDefinitions.ownershipPercentages,carriedInterestAgreements.stakeholderGroups.stakeholderGroupDFF,carriedInterestAgreements.stakeholderGroups.stakeholderPercentages,carriedInterestAgreements.stakeholderGroups.stakeholderPercentages.stakeholderPercentageDFF");
            childTableNames.put("carriedInterestDistributions", "carriedInterestDistributions");
            childTableNames.put("carriedInterestGLDistributions", "carriedInterestGLDistributions");
            childTableNames.put("carriedInterestGeneratedDistributions", "carriedInterestGeneratedDistributions");
            childTableNames.put("carriedInterestOverheadDistributions", "carriedInterestOverheadDistributions");
            childTableNames.put("carriedInterestSLADistributions", "carriedInterestSLADistributions");
            childTableNames.put("jointVentureGLDistributionTotals", "jointVentureGLDistributionTotals");
            childTableNames.put("jointVentureGLDistributions", "jointVentureGLDistributions,jointVentureGLDistributions.Account,jointVentureGLDistributions.partnerOffsetAccount,jointVentureGLDistributions.distributionDFF");
            childTableNames.put("jointVentureGLTransactionTotals", "jointVentureGLTransactionTotals");
            childTableNames.put("jointVentureGLTransactions", "jointVentureGLTransactions,jointVentureGLTransactions.transactionAccount,jointVentureGLTransactions.transactionChanges,jointVentureGLTransactions.transactionDFF");
            childTableNames.put("jointVentureInvoicingPartners", "jointVentureInvoicingPartners,jointVentureInvoicingPartners.invoicingPartnerDFF");
            childTableNames.put("jointVentureMeasureTypes", "jointVentureMeasureTypes,jointVentureMeasureTypes.measureTypeDFF");
            childTableNames.put("jointVentureOperationalMeasures", "jointVentureOperationalMeasures,jointVentureOperationalMeasures.operationalMeasureDFF");
            childTableNames.put("jointVentureOperationalStates", "jointVentureOperationalStates,jointVentureOperationalStates.operationalStateDFF");
            childTableNames.put("jointVentureOptions", "jointVentureOptions,jointVentureOptions.optionsDFF");
            childTableNames.put("jointVentureOverheadDistributions", "jointVentureOverheadDistributions,jointVentureOverheadDistributions.distributionDFF");
            childTableNames.put("jointVentureOverheadMethods", "jointVentureOverheadMethods,jointVentureOverheadMethods.overheadMethodDFF,jointVentureOverheadMethods.measureTypes,jointVentureOverheadMethods.measureTypes.overheadMeasureTypeDFF,jointVentureOverheadMethods.slidingScaleThresholds,jointVentureOverheadMethods.slidingScaleThresholds.thresholdDFF");
            childTableNames.put("jointVentureOverheadTransactions", "jointVentureOverheadTransactions,jointVentureOverheadTransactions.transactionChanges,jointVentureOverheadTransactions.transactionDFF");
            childTableNames.put("jointVentureContributionRequests", "jointVentureContributionRequests,jointVentureContributionRequests.contributionRequestDFF");
            childTableNames.put("jointVentureContributions", "jointVentureContributions,jointVentureContributions.attachments,jointVentureContributions.contributionDFF,jointVentureContributions.contributionReferences,jointVentureContributions.contributionReferences.contributionReferenceDFF");
            childTableNames.put("jointVenturePeriodicAdjustmentFactors", "jointVenturePeriodicAdjustmentFactors,jointVenturePeriodicAdjustmentFactors.factorValues,jointVenturePeriodicAdjustmentFactors.factorValues.factorValueDFF,jointVenturePeriodicAdjustmentFactors.periodicAdjustmentFactorDFF");
            childTableNames.put("jointVentureSourceTransactions", "jointVentureSourceTransactions,jointVentureSourceTransactions.sourceTransactionDFF,jointVentureSourceTransactions.attachments");
            childTableNames.put("jointVentureStatusCounts", "jointVentureStatusCounts");
            childTableNames.put("jointVentureSLADistributionTotals", "jointVentureSLADistributionTotals");
            childTableNames.put("jointVentureSLATransactionTotals", "jointVentureSLATransactionTotals");
            childTableNames.put("jointVentureSLADistributions", "jointVentureSLADistributions,jointVentureSLADistributions.Account,jointVentureSLADistributions.partnerOffsetAccount,jointVentureSLADistributions.distributionDFF");
            childTableNames.put("jointVentureSLATransactions", "jointVentureSLATransactions,jointVentureSLATransactions.transactionAccount,jointVentureSLATransactions.transactionChanges,jointVentureSLATransactions.transactionDFF");
            // The attachments children listed here, directly under jointVentures and under
            // ownershipDefinitions and stakeholders, correspond to the fallback keys
            // jointventuresattachments, jointventuresownershipdefinitionsattachments and
            // jointventuresstakeholdersattachments in afterLoad. Those keys are the paths with
            // dots removed and all letters lowercased.
            childTableNames.put("jointVentures", "jointVentures,jointVentures.attachments,jointVentures.jointVentureCostCenters,jointVentures.jointVentureCostCenters.costCenterDFF,jointVentures.jointVentureCostCenters.distributableValueSets,jointVentures.jointVentureCostCenters.distributableValueSets.distributableValueSetDFF,jointVentures.distributableProjectRules,jointVentures.distributableProjectRules.distributableProjectDFF,jointVentures.jointVentureDFF,jointVentures.messages,jointVentures.ownershipDefinitions,jointVentures.ownershipDefinitions.attachments,jointVentures.ownershipDefinitions.ownershipDefinitionDFF,jointVentures.ownershipDefinitions.ownershipPercentages,jointVentures.ownershipDefinitions.ownershipPercentages.ownershipPercentageDFF,jointVentures.stakeholders,jointVentures.stakeholders.attachments,jointVentures.stakeholders.stakeholderDFF");
            // journalBatches nests journalHeaders, which nests journalLines. Each deeper item
            // repeats the full ancestor chain, such as
            // journalBatches.journalHeaders.journalLines.journalLineGDF, rather than a path
            // relative to its parent.
            childTableNames.put("journalBatches", "journalBatches,journalBatches.journalActionLogs,journalBatches.batchAttachment,journalBatches.journalBatchDFF,journalBatches.journalErrors,journalBatches.journalHeaders,journalBatches.journalHeaders.journalAttachment,journalBatches.journalHeaders.journalDFF,journalBatches.journalHeaders.journalGDF,journalBatches.journalHeaders.journalLines,journalBatches.journalHeaders.journalLines.capturedInformationDFF,journalBatches.journalHeaders.journalLines.journalLineDFF,journalBatches.journalHeaders.journalLines.journalLineGDF");
            childTableNames.put("leaseAccountingPaymentItems", "leaseAccountingPaymentItems");
            childTableNames.put("ledgerBalances", "ledgerBalances");
            childTableNames.put("nettingAgreements", "nettingAgreements,nettingAgreements.nettingCustomerTradingPartners,nettingAgreements.nettingPayGroups,nettingAgreements.nettingPayablesInvoiceTypes,nettingAgreements.nettingReceivablesTransactionTypes,nettingAgreements.nettingSupplierTradingPartners");
            childTableNames.put("partyFiscalClassifications", "partyFiscalClassifications,partyFiscalClassifications.fiscalClassificationTypeTaxRegimeAssociations");
            childTableNames.put("partyTaxProfiles", "partyTaxProfiles");
            childTableNames.put("payablesAndProcurementOptions", "payablesAndProcurementOptions");
            childTableNames.put("payablesCalendarTypes", "payablesCalendarTypes,payablesCalendarTypes.payablesCalendarPeriods");
            childTableNames.put("payablesDistributionSets", "payablesDistributionSets,payablesDistributionSets.payablesDistributionSetsLines");
            childTableNames.put("payablesIncomeTaxRegions", "payablesIncomeTaxRegions");
            childTableNames.put("payablesInvoiceHolds", "payablesInvoiceHolds");
            childTableNames.put("payablesOptions", "payablesOptions");
            childTableNames.put("payablesPayments", "payablesPayments,payablesPayments.paymentDff,payablesPayments.paymentGdf,payablesPayments.relatedInvoices,payablesPayments.relatedInvoices.relatedInvoiceGdf");
            childTableNames.put("payeeBankAccountsLOV", "payeeBankAccountsLOV");
            childTableNames.put("paymentProcessRequests", "paymentProcessRequests");
            childTableNames.put("payablesPaymentTerms", "payablesPaymentTerms,payablesPaymentTerms.payablesPaymentTermsLines,payablesPaymentTerms.payablesPaymentTermsSets,payablesPaymentTerms.payablesPaymentTermsTranslations");
            childTableNames.put("receiptMethodAssignments", "receiptMethodAssignments");
            childTableNames.put("receivablesAdjustments", "receivablesAdjustments,receivablesAdjustments.receivablesAdjustmentDFF");
            // The attachments child here matches the lowercase metadataCache key
            // receivablescreditmemosattachments in afterLoad, whose templates reach attachments
            // under a credit memo. The credit memo lines also have attachments listed here, but no
            // lowercase cache entry below names that deeper path.
            childTableNames.put("receivablesCreditMemos", "receivablesCreditMemos,receivablesCreditMemos.attachments,receivablesCreditMemos.notes,receivablesCreditMemos.receivablesCreditMemoDFF,receivablesCreditMemos.receivablesCreditMemoDistributions,receivablesCreditMemos.receivablesCreditMemoDistributions.receivablesCreditMemoDistributionDFF,receivablesCreditMemos.receivablesCreditMemoGdf,receivablesCreditMemos.receivablesCreditMemoLines,receivablesCreditMemos.receivablesCreditMemoLines.attachments,receivablesCreditMemos.receivablesCreditMemoLines.receivablesCreditMemoLineDFF,receivablesCreditMemos.receivablesCreditMemoLines.receivablesCreditMemoLineGdf,receivablesCreditMemos.receivablesCreditMemoLines.receivablesCreditMemoLineTaxLines,receivablesCreditMemos.receivablesCreditMemoLines.receivablesCreditMemoLineTransactionDFF,receivablesCreditMemos.receivablesCreditMemoTransactionDFF");
            childTableNames.put("receivablesCustomerAccountActivities", "receivablesCustomerAccountActivities,receivablesCustomerAccountActivities.creditMemoApplications,receivablesCustomerAccountActivities.creditMemoApplications.creditMemoApplicationDFF,receivablesCustomerAccountActivities.creditMemos,receivablesCustomerAccountActivities.standardReceiptApplications,receivablesCustomerAccountActivities.standardReceiptApplications.standardReceiptApplicationDFF,receivablesCustomerAccountActivities.standardReceipts,receivablesCustomerAccountActivities.transactionAdjustments,receivablesCustomerAccountActivities.transactionPaymentSchedules,receivablesCustomerAccountActivities.transactionsPaidByOtherCustomers");
            childTableNames.put("receivablesCustomerAccountSiteActivities", "receivablesCustomerAccountSiteActivities,receivablesCustomerAccountSiteActivities.creditMemoApplications,receivablesCustomerAccountSiteActivities.creditMemoApplications.creditMemoApplicationDFF,receivablesCustomerAccountSiteActivities.creditMemos,receivablesCustomerAccountSiteActivities.standardReceiptApplications,receivablesCustomerAccountSiteActivities.standardReceiptApplications.standardReceiptApplicationDFF,receivablesCustomerAccountSiteActivities.standardReceipts,receivablesCustomerAccountSiteActivities.transactionAdjustments,receivablesCustomerAccountSiteActivities.transactionPaymentSchedules,receivablesCustomerAccountSiteActivities.transactionsPaidByOtherCustomers");
            childTableNames.put("receivablesInvoices", "receivablesInvoices,receivablesInvoices.attachments,receivablesInvoices.receivablesInvoiceDFF,receivablesInvoices.receivablesInvoiceDistributions,receivablesInvoices.receivablesInvoiceDistributions.receivablesInvoiceDistributionDFF,receivablesInvoices.receivablesInvoiceGdf,receivablesInvoices.receivablesInvoiceInstallments,receivablesInvoices.receivablesInvoiceInstallments.receivablesInvoiceInstallmentGDF,receivablesInvoices.receivablesInvoiceInstallments.receivablesInvoiceInstallmentNotes,receivablesInvoices.receivablesInvoiceLines,receivablesInvoices.receivablesInvoiceLines.attachments,receivablesInvoices.receivablesInvoiceLines.receivablesInvoiceLineDFF,receivablesInvoices.receivablesInvoiceLines.receivablesInvoiceLineGdf,receivablesInvoices.receivablesInvoiceLines.receivablesInvoiceLineTaxLines,receivablesInvoices.receivablesInvoiceLines.receivablesInvoiceLineTransactionDFF,receivablesInvoices.notes,receivablesInvoices.receivablesInvoiceTransactionDFF");
            // The last item goes from sourceDocuments straight to
            // sourceDocumentLines.sourceDocumentSubLines, and sourceDocuments.sourceDocumentLines
            // is not an item of its own in this list. beforeLoad maps the lowercase
            // sourcedocuments path to
            // performanceObligations.promisedDetails.sourceDocuments.sourceDocumentLines.
            childTableNames.put("revenueContracts", "revenueContracts,revenueContracts.performanceObligations,revenueContracts.performanceObligations.performanceObligationSeries,revenueContracts.performanceObligations.promisedDetails,revenueContracts.performanceObligations.promisedDetails.satisfactionEvents,revenueContracts.performanceObligations.promisedDetails.sourceDocuments,revenueContracts.performanceObligations.promisedDetails.sourceDocuments.sourceDocumentLines.sourceDocumentSubLines");
            // Child segments such as Participants and ListBuilders start with capitals while the
            // key is lower camel case. Strings are taken exactly as written, so keep them that way
            // when editing.
            childTableNames.put("routingResults", "routingResults,routingResults.Participants,routingResults.Participants.ListBuilders");
            childTableNames.put("salespersonReferenceAccounts", "salespersonReferenceAccounts");
            childTableNames.put("standardReceipts", "standardReceipts,standardReceipts.attachments,standardReceipts.remittanceReferences,standardReceipts.standardReceiptDFF,standardReceipts.standardReceiptGdf");
            childTableNames.put("taxAuthorityProfiles", "taxAuthorityProfiles");
            childTableNames.put("taxExemptions", "taxExemptions");
            childTableNames.put("taxProductCategories", "taxProductCategories");
            childTableNames.put("taxRegistrations", "taxRegistrations");
            childTableNames.put("payablesTaxReportingEntities", "payablesTaxReportingEntities,payablesTaxReportingEntities.payablesTaxReportingEntityLine");
            childTableNames.put("taxTransactionBusinessCategories", "taxTransactionBusinessCategories");
            childTableNames.put("taxPayerIdentifiers", "taxPayerIdentifiers");
            childTableNames.put("thirdPartyFiscalClassifications", "thirdPartyFiscalClassifications");
            childTableNames.put("thirdPartySiteFiscalClassifications", "thirdPartySiteFiscalClassifications");
            childTableNames.put("thirdPartySiteTaxReportingCodeAssociations", "thirdPartySiteTaxReportingCodeAssociations");
            childTableNames.put("thirdPartyTaxReportingCodeAssociations", "thirdPartyTaxReportingCodeAssociations");
            childTableNames.put("transactionTaxLines", "transactionTaxLines");
            childTableNames.put("withholdingTaxLines", "withholdingTaxLines");
            // Nesting goes through ApprovalActivities to its Attachments and Comments. Each path
            // names its parent again, so ApprovalActivities appears three times.
            childTableNames.put("workflowNotificationContents", "workflowNotificationContents,workflowNotificationContents.ApprovalActivities,workflowNotificationContents.ApprovalActivities.Attachments,workflowNotificationContents.ApprovalActivities.Comments");
            // From here on most Financials entries are single-item lookup lists whose names end in
            // LOV, mixed with a few setup resources that carry children, such as the expense
            // policy entries.
            childTableNames.put("accountCombinationsLOV", "accountCombinationsLOV");
            childTableNames.put("accountCombinationsShorthandAliasesLOV", "accountCombinationsShorthandAliasesLOV");
            childTableNames.put("accountingCalendarsLOV", "accountingCalendarsLOV");
            childTableNames.put("accountingPeriodStatusLOV", "accountingPeriodStatusLOV");
            childTableNames.put("accountingPeriodsLOV", "accountingPeriodsLOV");
            childTableNames.put("fixedAssetBooksLOV", "fixedAssetBooksLOV");
            childTableNames.put("cashBankAccountsLOV", "cashBankAccountsLOV");
            childTableNames.put("cashBankBranchesLOV", "cashBankBranchesLOV");
            childTableNames.put("bankCollectionBusinessUnitsLOV", "bankCollectionBusinessUnitsLOV");
            childTableNames.put("cashBanksLOV", "cashBanksLOV");
            childTableNames.put("payablesCalendarTypesLOV", "payablesCalendarTypesLOV");
            childTableNames.put("chartOfAccountsLOV", "chartOfAccountsLOV");
            childTableNames.put("controlBudgetPeriodsLOV", "controlBudgetPeriodsLOV");
            childTableNames.put("controlBudgetsLOV", "controlBudgetsLOV");
            childTableNames.put("currencyConversionTypesLOV", "currencyConversionTypesLOV");
            childTableNames.put("customerAccountSitesLOV", "customerAccountSitesLOV");
            childTableNames.put("dataAccessSetLedgersLOV", "dataAccessSetLedgersLOV");
            childTableNames.put("dataAccessSetsLOV", "dataAccessSetsLOV");
            // This key is put in each of the three area branches with the same one-item value.
            // Only one branch runs per call, so the entries never replace one another within a
            // single map.
            childTableNames.put("FlexFndDffDescriptiveFlexfieldContexts", "FlexFndDffDescriptiveFlexfieldContexts");
            childTableNames.put("payablesDistributionSetsLOV", "payablesDistributionSetsLOV");
            childTableNames.put("documentFiscalClassificationsLOV", "documentFiscalClassificationsLOV");
            childTableNames.put("encumbranceTypesLOV", "encumbranceTypesLOV");
            childTableNames.put("expenseAccommodationsPolicies", "expenseAccommodationsPolicies,expenseAccommodationsPolicies.expenseAccommodationsPolicyLines");
            childTableNames.put("expenseAirfarePolicies", "expenseAirfarePolicies,expenseAirfarePolicies.expenseAirfarePolicyLines");
            childTableNames.put("expenseOrganizationSettings", "expenseOrganizationSettings");
            childTableNames.put("expenseConversionRateOptions", "expenseConversionRateOptions,expenseConversionRateOptions.conversionRateTolerances");
            childTableNames.put("expenseDffContexts", "expenseDffContexts");
            childTableNames.put("expenseDffSegments", "expenseDffSegments");
            childTableNames.put("expenseEntertainmentPolicies", "expenseEntertainmentPolicies,expenseEntertainmentPolicies.expenseEntertainmentPolicyLines");
            childTableNames.put("expenseLocations", "expenseLocations");
            childTableNames.put("expenseMealsPolicies", "expenseMealsPolicies,expenseMealsPolicies.expenseMealsPolicyLines");
            childTableNames.put("expenseMileagePolicies", "expenseMileagePolicies,expenseMileagePolicies.expenseMileagePolicyLines");
            childTableNames.put("expenseMiscPolicies", "expenseMiscPolicies,expenseMiscPolicies.expenseMiscPolicyLines");
            childTableNames.put("expensePerDiemPolicies", "expensePerDiemPolicies,expensePerDiemPolicies.expensePerDiemPolLines,expensePerDiemPolicies.expensePerDiemPolValues");
            childTableNames.put("expensePersons", "expensePersons");
            childTableNames.put("expensePreferredTypes", "expensePreferredTypes");
            childTableNames.put("expenseProfileAttributes", "expenseProfileAttributes");
            childTableNames.put("expenseSetupOptions", "expenseSetupOptions");
            // expenseTemplates nests expenseTypes, which has three children. The standalone
            // expenseTypes entry on the next line lists those same three children under its own
            // root.
            childTableNames.put("expenseTemplates", "expenseTemplates,expenseTemplates.expenseTypes,expenseTemplates.expenseTypes.itemizedExpenseTypes,expenseTemplates.expenseTypes.preferredAgencyLists,expenseTemplates.expenseTypes.preferredMerchantLists,expenseTemplates.mobileExpenseTypes");
            childTableNames.put("expenseTypes", "expenseTypes,expenseTypes.itemizedExpenseTypes,expenseTypes.preferredAgencyLists,expenseTypes.preferredMerchantLists");
            childTableNames.put("fedAccountSymbolsLOV", "fedAccountSymbolsLOV");
            childTableNames.put("fedBETCAdjustmentsLOV", "fedBETCAdjustmentsLOV");
            childTableNames.put("fedAgencyLocationCodesLOV", "fedAgencyLocationCodesLOV");
            childTableNames.put("fedAttributesLOV","fedAttributesLOV");
            childTableNames.put("fedBudgetControlTreeLabelsLOV", "fedBudgetControlTreeLabelsLOV");
            childTableNames.put("fedBudgetControlTreeNodesLOV", "fedBudgetControlTreeNodesLOV");
            childTableNames.put("fedBudgetControlTreeVersionsLOV", "fedBudgetControlTreeVersionsLOV");
            childTableNames.put("fedBudgetControlTreesLOV", "fedBudgetControlTreesLOV");
            childTableNames.put("fedBudgetLevelOperationsLOV", "fedBudgetLevelOperationsLOV");
            childTableNames.put("fedBusinessEventTypeCodesLOV", "fedBusinessEventTypeCodesLOV");
            childTableNames.put("fedClosingSegmentsLOV", "fedClosingSegmentsLOV");
            childTableNames.put("fedDATAActAmountDefinitionCodesLOV", "fedDATAActAmountDefinitionCodesLOV");
            childTableNames.put("fedDATAActBalancesLOV", "fedDATAActBalancesLOV");
            childTableNames.put("fedDATAActCalculationDateRangesLOV", "fedDATAActCalculationDateRangesLOV");
            childTableNames.put("fedLedgerBudgetLevelsLOV", "fedLedgerBudgetLevelsLOV");
            childTableNames.put("fedLedgerGroupTreesLOV", "fedLedgerGroupTreesLOV");
            childTableNames.put("fedGroupBudgetLevelsLOV", "fedGroupBudgetLevelsLOV");
            childTableNames.put("fedGroupsLOV", "fedGroupsLOV");
            childTableNames.put("fedNaturalAccountValueSetsLOV", "fedNaturalAccountValueSetsLOV");
            childTableNames.put("fedPartialSegmentsLOV", "fedPartialSegmentsLOV");
            childTableNames.put("fedTransactionTypesLOV", "fedTransactionTypesLOV");
            childTableNames.put("fedTASBusinessEventTypeCodesLOV", "fedTASBusinessEventTypeCodesLOV");
            childTableNames.put("fedTreasuryAccountSymbolsLOV", "fedTreasuryAccountSymbolsLOV");
            childTableNames.put("fedUSSGLAccountsLOV", "fedUSSGLAccountsLOV");
            childTableNames.put("fedUSSGLTreesLOV", "fedUSSGLTreesLOV");
            childTableNames.put("finBusinessUnitsLOV", "finBusinessUnitsLOV");
            childTableNames.put("fiscalDocumentBusinessUnitsLOV", "fiscalDocumentBusinessUnitsLOV");
            // Single-item entry; the same key with the same value is also put in the Procurement
            // branch.
            childTableNames.put("FlexFndPvsCharacterIdCharacterValues", "FlexFndPvsCharacterIdCharacterValues");
            childTableNames.put("FlexFndPvsCharacterValues", "FlexFndPvsCharacterValues");
            childTableNames.put("payablesIncomeTaxRegionsLOV", "payablesIncomeTaxRegionsLOV");
            childTableNames.put("payablesIncomeTaxTypesLOV", "payablesIncomeTaxTypesLOV");
            childTableNames.put("inputTaxClassificationsLOV", "inputTaxClassificationsLOV");
            childTableNames.put("intercompanyAgreementsLOV", "intercompanyAgreementsLOV");
            childTableNames.put("intercompanyCustomerSuppliersLOV", "intercompanyCustomerSuppliersLOV");
            childTableNames.put("intercompanyOrganizationsLOV", "intercompanyOrganizationsLOV");
            childTableNames.put("intercompanyTransactionTypesLOV", "intercompanyTransactionTypesLOV");
            childTableNames.put("payablesInvoiceHoldsLOV", "payablesInvoiceHoldsLOV");
            childTableNames.put("payablesInvoiceTolerancesLOV", "payablesInvoiceTolerancesLOV");
            childTableNames.put("jointVentureInvoicingPartnersLOV", "jointVentureInvoicingPartnersLOV");
            childTableNames.put("jointVentureSLADateReferencesLOV", "jointVentureSLADateReferencesLOV");
            childTableNames.put("jointVentureSLASupportingReferencesLOV", "jointVentureSLASupportingReferencesLOV");
            childTableNames.put("jointVentureStakeholdersLOV", "jointVentureStakeholdersLOV");
            childTableNames.put("journalCategoriesLOV", "journalCategoriesLOV");
            childTableNames.put("journalSourcesLOV", "journalSourcesLOV");
            childTableNames.put("ledgersLOV", "ledgersLOV");
            childTableNames.put("legalEntitiesLOV", "legalEntitiesLOV");
            childTableNames.put("legalJurisdictionsLOV", "legalJurisdictionsLOV");
            childTableNames.put("legalReportingUnitsLOV", "legalReportingUnitsLOV");
            childTableNames.put("fndStaticLookups", "fndStaticLookups");
            childTableNames.put("nettingLegalEntitiesLOV", "nettingLegalEntitiesLOV");
            childTableNames.put("noteTypes", "noteTypes");
            childTableNames.put("outputTaxClassificationsLOV", "outputTaxClassificationsLOV");
            childTableNames.put("ownershipDefinitionNamesLOV", "ownershipDefinitionNamesLOV");
            childTableNames.put("paymentCodesLOV", "paymentCodesLOV");
            childTableNames.put("disbursementPaymentMethodsLOV", "disbursementPaymentMethodsLOV");
            childTableNames.put("paymentProcessProfilesLOV", "paymentProcessProfilesLOV");
            childTableNames.put("payablesPaymentTermsLOV", "payablesPaymentTermsLOV");
            childTableNames.put("preferredCurrenciesLOV", "preferredCurrenciesLOV");
            childTableNames.put("productFiscalClassificationsLOV", "productFiscalClassificationsLOV");
            childTableNames.put("productTypesLOV", "productTypesLOV");
            childTableNames.put("purchaseToPayLegalEntitiesLOV", "purchaseToPayLegalEntitiesLOV");
            childTableNames.put("ratedCurrencies", "ratedCurrencies");
            childTableNames.put("receiptMethods", "receiptMethods,receiptMethods.receiptMethodDFF");
            childTableNames.put("receivablesBusinessUnitsLOV", "receivablesBusinessUnitsLOV");
            childTableNames.put("memoLinesLOV", "memoLinesLOV");
            childTableNames.put("paymentTermsLOV", "paymentTermsLOV");
            childTableNames.put("transactionSourcesLOV", "transactionSourcesLOV");
            childTableNames.put("transactionTypesLOV", "transactionTypesLOV");
            childTableNames.put("taxClassifications", "taxClassifications");
            childTableNames.put("taxIntendedUses", "taxIntendedUses");
            childTableNames.put("taxIntendedUsesLOV", "taxIntendedUsesLOV");
            childTableNames.put("taxRatesLOV", "taxRatesLOV");
            childTableNames.put("taxRegimesLOV", "taxRegimesLOV");
            childTableNames.put("payablesTaxReportingEntitiesLOV", "payablesTaxReportingEntitiesLOV");
            childTableNames.put("withholdingTaxGroupsLOV", "withholdingTaxGroupsLOV");
            childTableNames.put("workflowUsers", "workflowUsers");
            childTableNames.put("attributeDerivationConditions", "attributeDerivationConditions");
            childTableNames.put("attributeDerivationEntityObjects", "attributeDerivationEntityObjects");
            // Within a value the items need not be grouped by parent. Here
            // funAdmMappingSetFlavor.funAdmMappingSetValues comes after the sibling
            // funAdmMappingSetInput, not directly after its parent funAdmMappingSetFlavor.
            childTableNames.put("attributeDerivationMappingSets", "attributeDerivationMappingSets,attributeDerivationMappingSets.funAdmMappingSetFlavor,attributeDerivationMappingSets.funAdmMappingSetInput,attributeDerivationMappingSets.funAdmMappingSetFlavor.funAdmMappingSetValues");
            childTableNames.put("attributeDerivationRules", "attributeDerivationRules");
            childTableNames.put("attributeDerivationSourceAttributes", "attributeDerivationSourceAttributes");
            childTableNames.put("attributeDerivationTargetAttributes", "attributeDerivationTargetAttributes");
            childTableNames.put("attributeDerivationValueSetValues", "attributeDerivationValueSetValues");
            childTableNames.put("carriedInterestAgreementStakeholdersLOV", "carriedInterestAgreementStakeholdersLOV");
            childTableNames.put("carriedInterestPenalties", "carriedInterestPenalties,carriedInterestPenalties.penaltyPercentages");
            childTableNames.put("fedFundAttributesLOV","fedFundAttributesLOV");
            childTableNames.put("fedGTASAccumulationBalances","fedGTASAccumulationBalances");
            childTableNames.put("fedIPACTransactionData", "fedIPACTransactionData");
            childTableNames.put("fedLedgerOptionsLOV","fedLedgerOptionsLOV");
            childTableNames.put("fedSAMAccountAddressSets", "fedSAMAccountAddressSets");
            childTableNames.put("fixedAssetCategoriesLOV", "fixedAssetCategoriesLOV");
            childTableNames.put("intercompanyTransactionSourceDocuments", "intercompanyTransactionSourceDocuments,intercompanyTransactionSourceDocuments.attachments,intercompanyTransactionSourceDocuments.intercompanyTransactionSourceDocumentDFF");
            childTableNames.put("intercompanyTransferAuthorizationsLOV", "intercompanyTransferAuthorizationsLOV");
            childTableNames.put("jointVentureAccountSetsLOV", "jointVentureAccountSetsLOV");
            childTableNames.put("jointVentureDistributions", "jointVentureDistributions");
            childTableNames.put("jointVentureGeneratedDistributions", "jointVentureGeneratedDistributions,jointVentureGeneratedDistributions.distributionDFF");
            childTableNames.put("jointVentureGeneratedTransactions", "jointVentureGeneratedTransactions,jointVentureGeneratedTransactions.transactionChanges,jointVentureGeneratedTransactions.transactionDFF");
            // The path jointVentureProjectSets.filterSets.filters.filterValues ends at
            // filterValues here. beforeLoad's expand path for the lowercase form of that route
            // adds projectFilterValueDFF one level below it.
            childTableNames.put("jointVentureProjectSets", "jointVentureProjectSets,jointVentureProjectSets.filterSetFilters,jointVentureProjectSets.filterSets,jointVentureProjectSets.projectSetDFF,jointVentureProjectSets.filterSets.filters,jointVentureProjectSets.filterSets.projectFilterSetDFF,jointVentureProjectSets.filterSets.filters.filterValues,jointVentureProjectSets.filterSets.filters.projectFilterDFF");
            childTableNames.put("jointVentureTransactions", "jointVentureTransactions,jointVentureTransactions.transactionChanges");
            childTableNames.put("payablesInterfaceInvoices", "payablesInterfaceInvoices,payablesInterfaceInvoices.attachments,payablesInterfaceInvoices.interfaceInvoiceLines,payablesInterfaceInvoices.interfaceInvoiceLines.interfaceInvoiceLineRejections,payablesInterfaceInvoices.interfaceInvoiceRejections");
            childTableNames.put("payablesInterfaceRejectionsLOV", "payablesInterfaceRejectionsLOV");
            childTableNames.put("revenueSchedulingRulesLOV", "revenueSchedulingRulesLOV");
            // sourceDocumentLines is also a top-level Financials resource with no listed children,
            // in addition to appearing nested under revenueContracts and in beforeLoad's expand
            // path.
            childTableNames.put("sourceDocumentLines","sourceDocumentLines");
            childTableNames.put("subledgerApplicationsLOV", "subledgerApplicationsLOV");
            childTableNames.put("userDefinedFiscalClassificationsLOV", "userDefinedFiscalClassificationsLOV");
            childTableNames.put("validateTaxConfigurations", "validateTaxConfigurations");
        
        }
        else if (StringUtils.equalsIgnoreCase(productArea, "Procurement")) {
        
            // The Procurement list begins here. Several children in this branch use the
            // all-capital segment DFF, and a few use globalDFFs or globalDFF.
            childTableNames.put("approvedSupplierListSourceDocuments", "approvedSupplierListSourceDocuments,approvedSupplierListSourceDocuments.DFF");
            childTableNames.put("browsingCategories", "browsingCategories");
            childTableNames.put("catalogCategoryHierarchyNodes", "catalogCategoryHierarchyNodes");
            childTableNames.put("complianceChecklistTemplates", "complianceChecklistTemplates");
            childTableNames.put("complianceChecklists", "complianceChecklists");
            childTableNames.put("contentZones", "contentZones,contentZones.catalogAssignments,contentZones.publicShoppingListAssignments,contentZones.securityAssignments,contentZones.smartFormAssignments");
            // Paths reach down to lines.schedules.distributions. Three other places refer to this
            // resource in lowercase: beforeLoad for the distribution-level children, the
            // draftpurchaseorderslinesschedules entry in afterLoad for schedules, and the four-key
            // attachments fallback entry for schedule attachments.
            childTableNames.put("draftPurchaseOrders", "draftPurchaseOrders,draftPurchaseOrders.attachments,draftPurchaseOrders.DFF,draftPurchaseOrders.lines,draftPurchaseOrders.lines.attachments,draftPurchaseOrders.lines.DFF,draftPurchaseOrders.lines.schedules,draftPurchaseOrders.lines.schedules.attachments,draftPurchaseOrders.lines.schedules.distributions,draftPurchaseOrders.lines.schedules.DFF,draftPurchaseOrders.lines.schedules.globalDFFs,draftPurchaseOrders.specialHandlingDFF,draftPurchaseOrders.summaryAttributes,draftPurchaseOrders.globalDFFs");
            // The deepest listed path is sections.requirements.responseValues. beforeLoad extends
            // the lowercase form of that route with attachments.
            childTableNames.put("draftSupplierNegotiationResponses", "draftSupplierNegotiationResponses,draftSupplierNegotiationResponses.attachments,draftSupplierNegotiationResponses.lines,draftSupplierNegotiationResponses.lines.attachments,draftSupplierNegotiationResponses.lines.costFactors,draftSupplierNegotiationResponses.lines.lineAttributeGroups,draftSupplierNegotiationResponses.lines.lineAttributeGroups.lineAttributes,draftSupplierNegotiationResponses.lines.priceBreaks,draftSupplierNegotiationResponses.lines.priceTiers,draftSupplierNegotiationResponses.sections,draftSupplierNegotiationResponses.sections.requirements,draftSupplierNegotiationResponses.sections.requirements.attachments,draftSupplierNegotiationResponses.sections.requirements.responseValues");
            childTableNames.put("externalPurchasePrices", "externalPurchasePrices");
            childTableNames.put("externalPurchasePricesLines", "externalPurchasePricesLines");
            childTableNames.put("externalPurchasePricesAgreementExceptions", "externalPurchasePricesAgreementExceptions");
            childTableNames.put("externalPurchasePricesBusinessUnits", "externalPurchasePricesBusinessUnits,externalPurchasePricesBusinessUnits.requisitioningBusinessUnits");
            childTableNames.put("externalPurchasePricesPurchasingCategories", "externalPurchasePricesPurchasingCategories");
            childTableNames.put("externalPurchasePricesChangeOrderExceptions", "externalPurchasePricesChangeOrderExceptions");
            childTableNames.put("externalPurchasePricesChangeOrders", "externalPurchasePricesChangeOrders,externalPurchasePricesChangeOrders.lines");
            childTableNames.put("externalPurchasePricesImportExceptions", "externalPurchasePricesImportExceptions");
            childTableNames.put("externalPurchasePricesLists", "externalPurchasePricesLists");
            childTableNames.put("externalPurchasePricesManufacturers", "externalPurchasePricesManufacturers");
            childTableNames.put("externalPurchasePricesSelectionCriteria", "externalPurchasePricesSelectionCriteria");
            childTableNames.put("externalPurchasePricesSupplierSites", "externalPurchasePricesSupplierSites");
            childTableNames.put("externalPurchasePricesUnitOfMeasures", "externalPurchasePricesUnitOfMeasures");
            childTableNames.put("externalPurchasePricesRequests", "externalPurchasePricesRequests,externalPurchasePricesRequests.lines");
            childTableNames.put("massReplacementExceptions", "massReplacementExceptions");
            // massReplacementLines has one child of its own, massReplacementPODetails, written
            // with its full three-segment route.
            childTableNames.put("massReplacementHeaders", "massReplacementHeaders,massReplacementHeaders.massReplacementGroupedOrgs,massReplacementHeaders.massReplacementLines,massReplacementHeaders.massReplacementLines.massReplacementPODetails");
            childTableNames.put("massReplacementInvExceptions", "massReplacementInvExceptions");
            childTableNames.put("massReplacementOrgs", "massReplacementOrgs");
            childTableNames.put("massReplacementPrimaryItemsLOV", "massReplacementPrimaryItemsLOV");
            childTableNames.put("massReplacementPrimaryMPNsLOV", "massReplacementPrimaryMPNsLOV");
            childTableNames.put("massReplacementPurchaseOrders", "massReplacementPurchaseOrders,massReplacementPurchaseOrders.itemReplacementPODistributions");
            childTableNames.put("massReplacementSourceDocumentsLOV", "massReplacementSourceDocumentsLOV");
            childTableNames.put("massReplacementSubstituteItemsLOV", "massReplacementSubstituteItemsLOV");
            childTableNames.put("massReplacementSubstituteMPNsLOV", "massReplacementSubstituteMPNsLOV");
            childTableNames.put("personalShoppingLists", "personalShoppingLists,personalShoppingLists.lines");
            childTableNames.put("procurementAgents", "procurementAgents");
            childTableNames.put("procurementApprovedSupplierListEntries", "procurementApprovedSupplierListEntries,procurementApprovedSupplierListEntries.DFF");
            childTableNames.put("publicShoppingListLines", "publicShoppingListLines");
            childTableNames.put("publicShoppingLists", "publicShoppingLists");
            // Only the top-level name is listed. onEnd adds a childTableCache entry under the
            // lowercase form punchoutconnections.
            childTableNames.put("punchoutConnections", "punchoutConnections");
            childTableNames.put("purchaseAgreementImportRequests", "purchaseAgreementImportRequests,purchaseAgreementImportRequests.businessUnitAccess,purchaseAgreementImportRequests.lines,purchaseAgreementImportRequests.lines.itemAttributes,purchaseAgreementImportRequests.lines.priceBreaks,purchaseAgreementImportRequests.lines.translationItemAttributes");
            childTableNames.put("purchaseAgreementLines", "purchaseAgreementLines,purchaseAgreementLines.itemAttributes,purchaseAgreementLines.priceBreaks");
            childTableNames.put("purchaseAgreements", "purchaseAgreements,purchaseAgreements.attachments,purchaseAgreements.businessUnitAccess,purchaseAgreements.notificationControls,purchaseAgreements.lines,purchaseAgreements.lines.itemAttributes,purchaseAgreements.lines.priceBreaks");
            childTableNames.put("purchaseOrderLifeCycleDetails", "purchaseOrderLifeCycleDetails,purchaseOrderLifeCycleDetails.invoices,purchaseOrderLifeCycleDetails.receipts,purchaseOrderLifeCycleDetails.schedules,purchaseOrderLifeCycleDetails.shipments");
            childTableNames.put("purchaseOrderSchedules", "purchaseOrderSchedules");
            // The same line, schedule and distribution shape as draftPurchaseOrders, without
            // specialHandlingDFF and summaryAttributes. beforeLoad adds the same three
            // distribution children for the lowercase form of this route.
            childTableNames.put("purchaseOrders", "purchaseOrders,purchaseOrders.attachments,purchaseOrders.DFF,purchaseOrders.lines,purchaseOrders.lines.attachments,purchaseOrders.lines.DFF,purchaseOrders.lines.schedules,purchaseOrders.lines.schedules.attachments,purchaseOrders.lines.schedules.distributions,purchaseOrders.lines.schedules.DFF,purchaseOrders.lines.schedules.globalDFFs,purchaseOrders.globalDFFs");
            // afterLoad's lowercase keys purchaserequisitions and purchaserequisitionslines cover
            // the root and its lines child listed here. Deeper children such as
            // lines.distributions have no cache entry of their own there.
            childTableNames.put("purchaseRequisitions", "purchaseRequisitions,purchaseRequisitions.attachments,purchaseRequisitions.DFF,purchaseRequisitions.lines,purchaseRequisitions.lines.attachments,purchaseRequisitions.lines.distributions,purchaseRequisitions.lines.distributions.DFF,purchaseRequisitions.lines.distributions.projectDFF,purchaseRequisitions.lines.DFF,purchaseRequisitions.lines.informationTemplates,purchaseRequisitions.lines.informationTemplates.informationTemplateDFF,purchaseRequisitions.lines.specialHandlingDFF,purchaseRequisitions.specialHandlingDFF,purchaseRequisitions.summaryAttributes");
            childTableNames.put("purchasingDocumentImportErrors", "purchasingDocumentImportErrors");
            childTableNames.put("purchasingNews", "purchasingNews");
            // questionnaireResponseDetails, at the third level, has two children. beforeLoad adds
            // responseAttachments one level below questionnaireResponseValues.
            childTableNames.put("questionnaireResponses", "questionnaireResponses,questionnaireResponses.questionnaireAttachments,questionnaireResponses.questionnaireResponseSections,questionnaireResponses.questionnaireResponseSections.questionnaireResponseDetails,questionnaireResponses.questionnaireResponseSections.questionnaireResponseDetails.questionAttachments,questionnaireResponses.questionnaireResponseSections.questionnaireResponseDetails.questionnaireResponseValues");
            childTableNames.put("recentRequisitions", "recentRequisitions");
            // Camel-case key for the one-time location resource. The same resource is lowercase in
            // configure and afterLoad, and written as RequisitionOneTimeLocations in the static
            // registrations. No children are listed, which fits the item-only path template built
            // for it in afterLoad.
            childTableNames.put("requisitionOneTimeLocations", "requisitionOneTimeLocations");
            childTableNames.put("requisitionPreferences", "requisitionPreferences,requisitionPreferences.favoriteChargeAccounts,requisitionPreferences.projectDFF,requisitionPreferences.purchasingNews,requisitionPreferences.requisitioningOptions");
            childTableNames.put("requisitionProcessingRequests", "requisitionProcessingRequests,requisitionProcessingRequests.lines");
            childTableNames.put("requisitionProductDetails", "requisitionProductDetails,requisitionProductDetails.priceBreaks");
            childTableNames.put("shoppingCatalogInformationTemplates", "shoppingCatalogInformationTemplates");
            childTableNames.put("shoppingCatalogSmartFormDetails", "shoppingCatalogSmartFormDetails,shoppingCatalogSmartFormDetails.agreementRequisitionBUAssignments,shoppingCatalogSmartFormDetails.attachments,shoppingCatalogSmartFormDetails.informationTemplateAssignments");
            childTableNames.put("shoppingLists", "shoppingLists");
            childTableNames.put("shoppingSearches", "shoppingSearches,shoppingSearches.brandFilters,shoppingSearches.resultItems,shoppingSearches.resultPunchoutCatalogs");
            childTableNames.put("specialHandlingTypes", "specialHandlingTypes");
            childTableNames.put("spendClassificationAttributeSourceColumnsLOV", "spendClassificationAttributeSourceColumnsLOV");
            childTableNames.put("spendClassificationAttributeSourceTables", "spendClassificationAttributeSourceTables");
            childTableNames.put("spendClassificationAttributes", "spendClassificationAttributes");
            childTableNames.put("spendClassificationBatchAnalysisByClassificationStatuses", "spendClassificationBatchAnalysisByClassificationStatuses");
            childTableNames.put("spendClassificationBatchAnalysisCategoryRanges", "spendClassificationBatchAnalysisCategoryRanges");
            childTableNames.put("spendClassificationBatchAnalysisInfluencers", "spendClassificationBatchAnalysisInfluencers");
            childTableNames.put("spendClassificationBatchAnalysisMetrics", "spendClassificationBatchAnalysisMetrics");
            childTableNames.put("spendClassificationBatchKeywordAnalyses", "spendClassificationBatchKeywordAnalyses");
            childTableNames.put("spendClassificationBatchLogs", "spendClassificationBatchLogs");
            childTableNames.put("spendClassificationBatchPredictedCategories", "spendClassificationBatchPredictedCategories");
            childTableNames.put("spendClassificationBatchScoreboards", "spendClassificationBatchScoreboards");
            childTableNames.put("spendClassificationBatchStatuses", "spendClassificationBatchStatuses");
            childTableNames.put("spendClassificationBatchTransactionDetails", "spendClassificationBatchTransactionDetails");
            childTableNames.put("spendClassificationBatchTransactions", "spendClassificationBatchTransactions");
            childTableNames.put("spendClassificationBatchTrends", "spendClassificationBatchTrends");
            childTableNames.put("spendClassificationBatches", "spendClassificationBatches");
            childTableNames.put("spendClassificationCategories", "spendClassificationCategories");
            childTableNames.put("spendClassificationControls", "spendClassificationControls");
            childTableNames.put("spendClassificationDataSetLogs", "spendClassificationDataSetLogs");
            childTableNames.put("spendClassificationDataSetTaxonomies", "spendClassificationDataSetTaxonomies");
            childTableNames.put("spendClassificationDataSetTransactions", "spendClassificationDataSetTransactions");
            childTableNames.put("spendClassificationDataSets", "spendClassificationDataSets");
            childTableNames.put("spendClassificationGlobalExcludedWords", "spendClassificationGlobalExcludedWords");
            childTableNames.put("spendClassificationItemsLOV", "spendClassificationItemsLOV");
            childTableNames.put("spendClassificationKeywordCategories", "spendClassificationKeywordCategories");
            childTableNames.put("spendClassificationKnowledgeBaseCategoryDetails", "spendClassificationKnowledgeBaseCategoryDetails");
            // The spend classification resources in this run are all single-item entries, so no
            // child collections are named for them.
            childTableNames.put("spendClassificationKnowledgeBaseKeywordDetails", "spendClassificationKnowledgeBaseKeywordDetails"); 
            childTableNames.put("spendClassificationKnowledgeBaseKeywords", "spendClassificationKnowledgeBaseKeywords");
            childTableNames.put("spendClassificationKnowledgeBaseLogs", "spendClassificationKnowledgeBaseLogs"); 
            childTableNames.put("spendClassificationKnowledgeBaseMetrics", "spendClassificationKnowledgeBaseMetrics");
            childTableNames.put("spendClassificationKnowledgeBaseTransactions", "spendClassificationKnowledgeBaseTransactions");
            childTableNames.put("spendClassificationPerformanceSummaryDefaults", "spendClassificationPerformanceSummaryDefaults");
            childTableNames.put("spendClassificationKnowledgeBases", "spendClassificationKnowledgeBases,spendClassificationKnowledgeBases.excludedWords");
            childTableNames.put("spendClassificationRules", "spendClassificationRules,spendClassificationRules.ruleConditions");
            childTableNames.put("spendClassificationShipToLocationsLOV", "spendClassificationShipToLocationsLOV");
            childTableNames.put("spendClassificationSummaryByCategories", "spendClassificationSummaryByCategories");
            childTableNames.put("spendClassificationSummaryBySuppliers", "spendClassificationSummaryBySuppliers");
            childTableNames.put("spendClassificationSummaryFromSources", "spendClassificationSummaryFromSources");
            childTableNames.put("spendClassificationSupplierSitesLOV", "spendClassificationSupplierSitesLOV");
            childTableNames.put("spendClassificationSupplierSummaryByCategories", "spendClassificationSupplierSummaryByCategories");            
            childTableNames.put("spendClassificationSustainabilityRules", "spendClassificationSustainabilityRules,spendClassificationSustainabilityRules.ruleConditions");
            childTableNames.put("spendClassificationTaxonomies", "spendClassificationTaxonomies");
            childTableNames.put("spendClassificationUnclassifiedTransactions", "spendClassificationUnclassifiedTransactions");
            childTableNames.put("spendClassificationUnitOfMeasuresLOV", "spendClassificationUnitOfMeasuresLOV");
            childTableNames.put("summaryOfMassReplacementPurchaseOrders", "summaryOfMassReplacementPurchaseOrders");
            childTableNames.put("supplierEligibilities", "supplierEligibilities");
            childTableNames.put("supplierInitiatives", "supplierInitiatives,supplierInitiatives.attachments,supplierInitiatives.evaluationTeamMembers,supplierInitiatives.DFF,supplierInitiatives.qualificationAreas,supplierInitiatives.suppliers");
            // The same children as draftSupplierNegotiationResponses above, under a different
            // root. beforeLoad gives the two an identical relative expand value.
            childTableNames.put("supplierNegotiationResponses", "supplierNegotiationResponses,supplierNegotiationResponses.attachments,supplierNegotiationResponses.lines,supplierNegotiationResponses.lines.attachments,supplierNegotiationResponses.lines.costFactors,supplierNegotiationResponses.lines.lineAttributeGroups,supplierNegotiationResponses.lines.lineAttributeGroups.lineAttributes,supplierNegotiationResponses.lines.priceBreaks,supplierNegotiationResponses.lines.priceTiers,supplierNegotiationResponses.sections,supplierNegotiationResponses.sections.requirements,supplierNegotiationResponses.sections.requirements.attachments,supplierNegotiationResponses.sections.requirements.responseValues");
            // The longest Procurement value. Its lines.attachments and
            // threads.messages.attachments paths correspond to the afterLoad fallback keys
            // suppliernegotiationslinesattachments and
            // suppliernegotiationsthreadsmessagesattachments.
            // lines.lineAttributeGroups.lineAttributes is extended by beforeLoad with
            // acceptableResponseScoreValues.
            childTableNames.put("supplierNegotiations", "supplierNegotiations,supplierNegotiations.abstracts,supplierNegotiations.abstracts.DFF,supplierNegotiations.attachments,supplierNegotiations.collaborationTeamMembers,supplierNegotiations.DFF,supplierNegotiations.lines,supplierNegotiations.lines.attachments,supplierNegotiations.lines.lineAttributeGroups,supplierNegotiations.lines.lineAttributeGroups.lineAttributes,supplierNegotiations.lines.costFactors,supplierNegotiations.lines.DFF,supplierNegotiations.lines.negotiationLineRecommendedSuppliers,supplierNegotiations.lines.priceBreaks,supplierNegotiations.lines.priceTiers,supplierNegotiations.negotiationActivities,supplierNegotiations.negotiationRecommendedSuppliers,supplierNegotiations.responseCurrencies,supplierNegotiations.scoringTeams,supplierNegotiations.scoringTeams.scoringTeamMembers,supplierNegotiations.sections,supplierNegotiations.sections.requirements,supplierNegotiations.sections.requirements.acceptableResponseScoreValues,supplierNegotiations.sections.requirements.attachments,supplierNegotiations.supplierDFF,supplierNegotiations.suppliers,supplierNegotiations.suppliers.supplierLineAccessRestrictions,supplierNegotiations.threads,supplierNegotiations.threads.messages,supplierNegotiations.threads.messages.attachments,supplierNegotiations.threads.messages.recipients");
            childTableNames.put("supplierQualificationAreas", "supplierQualificationAreas,supplierQualificationAreas.attachments,supplierQualificationAreas.businessUnits,supplierQualificationAreas.outcomes,supplierQualificationAreas.questions");
            childTableNames.put("supplierQualificationQuestionResponses", "supplierQualificationQuestionResponses,supplierQualificationQuestionResponses.values,supplierQualificationQuestionResponses.values.attachments");
            childTableNames.put("supplierQualificationQuestions", "supplierQualificationQuestions,supplierQualificationQuestions.acceptableResponses,supplierQualificationQuestions.acceptableResponses.branches,supplierQualificationQuestions.attachments,supplierQualificationQuestions.scores");
            // Children here line up with afterLoad entries. addresses and contacts have path
            // templates there; sites.attachments and businessClassifications.attachments have
            // key-only fallback entries.
            childTableNames.put("suppliers", "suppliers,suppliers.addresses,suppliers.addresses.DFF,suppliers.attachments,suppliers.businessClassifications,suppliers.businessClassifications.attachments,suppliers.contacts,suppliers.contacts.addresses,suppliers.contacts.DFF,suppliers.DFF,suppliers.globalDFF,suppliers.productsAndServices,suppliers.sites,suppliers.sites.attachments,suppliers.sites.DFF,suppliers.sites.globalDFF,suppliers.sites.assignments,suppliers.sites.thirdPartyPaymentRelationships");
            childTableNames.put("workConfirmations", "workConfirmations,workConfirmations.attachments,workConfirmations.documentActions,workConfirmations.lines");
            // Also put in the Financials and ProjectManagement branches. Only the branch selected
            // by productArea runs, so the same key never lands twice in one map.
            childTableNames.put("FlexFndDffDescriptiveFlexfieldContexts", "FlexFndDffDescriptiveFlexfieldContexts");
            childTableNames.put("FlexFndPvsCharacterIdCharacterValues", "FlexFndPvsCharacterIdCharacterValues");
            childTableNames.put("negotiationStatusesLOV", "negotiationStatusesLOV");
            childTableNames.put("procurementBusinessUnitsLOV", "procurementBusinessUnitsLOV");
            childTableNames.put("procurementPersonsLOV", "procurementPersonsLOV");
            childTableNames.put("projectTaskCompletionEventsLOV", "projectTaskCompletionEventsLOV");
            childTableNames.put("purchaseOrdersLOV", "purchaseOrdersLOV");
            childTableNames.put("spendClassificationBusinessUnitsLOV", "spendClassificationBusinessUnitsLOV");
            childTableNames.put("spendClassificationSuppliersLOV", "spendClassificationSuppliersLOV");
            childTableNames.put("standardLookupsLOV", "standardLookupsLOV");
            childTableNames.put("supplierNegotiationsLOV", "supplierNegotiationsLOV");
            // suppliersLOV lists a child lookup, sitesLOV, so lookup lists can carry children too.
            childTableNames.put("suppliersLOV", "suppliersLOV,suppliersLOV.sitesLOV");
            childTableNames.put("purchasingLineTypesLOV", "purchasingLineTypesLOV");
            // The root and its buyingOptions child both get childTableCache entries in onEnd,
            // under the keys shoppingcatalogitemdetails and
            // shoppingcatalogitemdetailsbuyingoptions.
            childTableNames.put("shoppingCatalogItemDetails", "shoppingCatalogItemDetails,shoppingCatalogItemDetails.buyingOptions,shoppingCatalogItemDetails.agreementLineItemDFF,shoppingCatalogItemDetails.itemGTINRelationships,shoppingCatalogItemDetails.itemImages,shoppingCatalogItemDetails.itemManufacturers,shoppingCatalogItemDetails.itemRevisions,shoppingCatalogItemDetails.itemSuppliers,shoppingCatalogItemDetails.agreementLinePriceBreaks");
            childTableNames.put("supplierNews", "supplierNews");
            childTableNames.put("assessmentsInSupplierPortal", "assessmentsInSupplierPortal,assessmentsInSupplierPortal.qualifications");
            childTableNames.put("awardedLinesRequisitioningBusinessUnitsLOV", "awardedLinesRequisitioningBusinessUnitsLOV");
            childTableNames.put("bidderSellerNegotiations", "bidderSellerNegotiations");
            childTableNames.put("buyersLOV", "buyersLOV");
            childTableNames.put("externalDataProviderAndSupplierAttributeMappings", "externalDataProviderAndSupplierAttributeMappings");
            childTableNames.put("externalDataProviderForSuppliers", "externalDataProviderForSuppliers");
            childTableNames.put("externalPurchasePricesBuyers", "externalPurchasePricesBuyers");
            childTableNames.put("procurementCardsLOV", "procurementCardsLOV");
            childTableNames.put("procurementDocumentNumberings", "procurementDocumentNumberings");
            childTableNames.put("purchaseAgreementAcknowledgments", "purchaseAgreementAcknowledgments,purchaseAgreementAcknowledgments.lines");
            childTableNames.put("purchaseOrderAcknowledgments", "purchaseOrderAcknowledgments,purchaseOrderAcknowledgments.schedules");
            childTableNames.put("purchasingChangeOrderTemplates", "purchasingChangeOrderTemplates,purchasingChangeOrderTemplates.attributes");
            childTableNames.put("purchasingDocumentStyles", "purchasingDocumentStyles,purchasingDocumentStyles.lineTypes");
            childTableNames.put("purchasingDocumentStylesLOV", "purchasingDocumentStylesLOV");
            childTableNames.put("purchasingHazardClasses", "purchasingHazardClasses");
            childTableNames.put("purchasingHazardClassesLOV", "purchasingHazardClassesLOV");
            childTableNames.put("purchasingLineTypes", "purchasingLineTypes,purchasingLineTypes.DFF");
            childTableNames.put("purchasingUNNumbers", "purchasingUNNumbers");
            childTableNames.put("purchasingUNNumbersLOV", "purchasingUNNumbersLOV");
            childTableNames.put("qualificationsInSupplierPortal", "qualificationsInSupplierPortal,qualificationsInSupplierPortal.responses,qualificationsInSupplierPortal.responses.businessClassifications,qualificationsInSupplierPortal.responses.questionAttachments,qualificationsInSupplierPortal.responses.values,qualificationsInSupplierPortal.responses.businessClassifications.businessClassificationAttachments,qualificationsInSupplierPortal.responses.values.responseAttachments");
            childTableNames.put("questionResponsesInSupplierPortal", "questionResponsesInSupplierPortal,questionResponsesInSupplierPortal.businessClassifications,questionResponsesInSupplierPortal.values,questionResponsesInSupplierPortal.businessClassifications.attachments,questionResponsesInSupplierPortal.values.attachments");
            childTableNames.put("sellerNegotiationBids", "sellerNegotiationBids,sellerNegotiationBids.lines");
            childTableNames.put("sellerNegotiations", "sellerNegotiations,sellerNegotiations.attachments,sellerNegotiations.bidders,sellerNegotiations.lines,sellerNegotiations.publishNegotiationErrors,sellerNegotiations.lines.attachments");
            childTableNames.put("spendClassificationDatasetDefinitions", "spendClassificationDatasetDefinitions");
            childTableNames.put("spendClassificationSeededDataSets", "spendClassificationSeededDataSets");
            childTableNames.put("supplierContentMapSetsLOV", "supplierContentMapSetsLOV");
            childTableNames.put("supplierEntityConfigurations", "supplierEntityConfigurations");
            childTableNames.put("supplierNegotiationAttributeLists", "supplierNegotiationAttributeLists");
            childTableNames.put("supplierNegotiationContracts", "supplierNegotiationContracts,supplierNegotiationContracts.supplierContracts");
            childTableNames.put("supplierNegotiationCostFactorListsLOV", "supplierNegotiationCostFactorListsLOV,supplierNegotiationCostFactorListsLOV.costFactors");
            childTableNames.put("supplierNegotiationPurchasingDocuments", "supplierNegotiationPurchasingDocuments,supplierNegotiationPurchasingDocuments.lineAllocationsDetails,supplierNegotiationPurchasingDocuments.lineAllocationsSummary,supplierNegotiationPurchasingDocuments.purchasingDocuments,supplierNegotiationPurchasingDocuments.lineAllocationsSummary.awardedLineResponses,supplierNegotiationPurchasingDocuments.lineAllocationsSummary.lineAllocationsByResponse,supplierNegotiationPurchasingDocuments.purchasingDocuments.agreementBusinessUnitAccesses,supplierNegotiationPurchasingDocuments.purchasingDocuments.awardedLines");
            childTableNames.put("supplierOptions", "supplierOptions");
            childTableNames.put("supplierQualifications", "supplierQualifications,supplierQualifications.attachments,supplierQualifications.responses,supplierQualifications.DFF,supplierQualifications.responses.businessClassifications,supplierQualifications.responses.questionAttachments,supplierQualifications.responses.values,supplierQualifications.responses.businessClassifications.businessClassificationAttachments,supplierQualifications.responses.values.responseAttachments");
            childTableNames.put("supplierRegistrationAddressGeographies", "supplierRegistrationAddressGeographies");
            childTableNames.put("supplierRegistrationAddressStyleFormats", "supplierRegistrationAddressStyleFormats,supplierRegistrationAddressStyleFormats.AddressStyleFormatLayout");
            childTableNames.put("supplierRegistrationBankBranchesLOV", "supplierRegistrationBankBranchesLOV");
            childTableNames.put("supplierRegistrationBanksLOV", "supplierRegistrationBanksLOV");
            childTableNames.put("supplierRegistrationCertifyingAgenciesLOV", "supplierRegistrationCertifyingAgenciesLOV");
            childTableNames.put("supplierRegistrationConfigurations", "supplierRegistrationConfigurations");
            childTableNames.put("supplierRegistrationOptions", "supplierRegistrationOptions");
            childTableNames.put("supplierRegistrationPhoneCountryCodes", "supplierRegistrationPhoneCountryCodes");
            childTableNames.put("supplierRegistrationProductsAndServicesLOV", "supplierRegistrationProductsAndServicesLOV,supplierRegistrationProductsAndServicesLOV.childCategories");
            // The path ends at questionnaireResponses.questionnaireResponseValues under the
            // sections level. beforeLoad adds responseAttachments below that last segment.
            childTableNames.put("supplierRegistrationQuestionnaireResponses", "supplierRegistrationQuestionnaireResponses,supplierRegistrationQuestionnaireResponses.questionnaireAttachments,supplierRegistrationQuestionnaireResponses.questionnaireResponseSections,supplierRegistrationQuestionnaireResponses.questionnaireResponseSections.questionnaireResponses,supplierRegistrationQuestionnaireResponses.questionnaireResponseSections.questionnaireResponses.questionAttachments,supplierRegistrationQuestionnaireResponses.questionnaireResponseSections.questionnaireResponses.questionnaireResponseValues");
            childTableNames.put("supplierRegistrationRolesLOV", "supplierRegistrationRolesLOV");

        }
        else if (StringUtils.equalsIgnoreCase(productArea, "ProjectManagement")) {
        
            // The ProjectManagement list begins here. Many child segments in this branch start
            // with a capital letter, such as Resources and BudgetLines.
            childTableNames.put("awardBudgetSummary", "awardBudgetSummary,awardBudgetSummary.Resources,awardBudgetSummary.Resources.BudgetLines,awardBudgetSummary.Resources.BudgetLines.PlanningAmountDetails,awardBudgetSummary.Tasks,awardBudgetSummary.Tasks.BudgetLines,awardBudgetSummary.Tasks.BudgetLines.PlanningAmountDetails,awardBudgetSummary.VersionErrors");
            childTableNames.put("awardBudgets", "awardBudgets,awardBudgets.Attachments,awardBudgets.PlanningOptions,awardBudgets.PlanningOptions.PlanningOptionsDFF,awardBudgets.PlanningResources,awardBudgets.PlanningResources.PlanningAmounts,awardBudgets.PlanningResources.PlanningAmounts.PlanLinesDFF,awardBudgets.PlanningResources.PlanningAmounts.PlanningAmountDetails,awardBudgets.VersionErrors");
            childTableNames.put("awardFundingPatterns", "awardFundingPatterns,awardFundingPatterns.distributionSets,awardFundingPatterns.distributionSets.distributionSetRules");
            childTableNames.put("awardProjects", "awardProjects");
            // AwardProject.AwardProjectOverrideBurdenSchedules.Versions is the deepest path here.
            // beforeLoad extends its lowercase route with Multipliers. The root Attachment and
            // AwardProject.AwardProjectAttachment children match the afterLoad fallback keys
            // awardsattachment and awardsawardprojectawardprojectattachment.
            childTableNames.put("awards", "awards,awards.Attachment,awards.AwardBudgetPeriod,awards.AwardCertification,awards.AwardCFDA,awards.AwardDepartmentCredit,awards.AwardHeaderDFF,awards.AwardError,awards.AwardFundingSource,awards.AwardFunding,awards.AwardFunding.AwardProjectFunding,awards.AwardKeyword,awards.AwardPersonnel,awards.AwardPersonnel.AwardPersonnelDFF,awards.AwardProject,awards.AwardProject.AwardProjectAttachment,awards.AwardProject.AwardProjectCertification,awards.AwardProject.AwardProjectDFF,awards.AwardProject.AwardProjectFundingSource,awards.AwardProject.AwardProjectKeyword,awards.AwardProject.AwardProjectDepartmentCredit,awards.AwardProject.AwardProjectOverrideBurdenSchedules,awards.AwardProject.AwardProjectOverrideBurdenSchedules.Versions,awards.AwardProject.AwardProjectPersonnel,awards.AwardProject.AwardProjectPersonnel.AwardProjectPersonnelDFF,awards.AwardProject.AwardProjectReference,awards.AwardProject.AwardProjectTaskBurdenSchedule,awards.AwardReference,awards.AwardTerms");
            childTableNames.put("changeOrders", "changeOrders,changeOrders.ChangeImpacts,changeOrders.ChangeImpacts.ChangeImpactDetails,changeOrders.ChangeParticipants");
            childTableNames.put("contractProjectandTaskBillRateOverrides", "contractProjectandTaskBillRateOverrides");
            // The Attachment child, singular here, matches the lowercase fallback key
            // deliverablesattachment in afterLoad.
            childTableNames.put("deliverables", "deliverables,deliverables.Attachment,deliverables.ProjectTaskAssociation,deliverables.RequirementAssociation");
            childTableNames.put("enterpriseProjectAndTaskCodes", "enterpriseProjectAndTaskCodes,enterpriseProjectAndTaskCodes.AcceptedValues");
            childTableNames.put("expenditureTypes", "expenditureTypes");
            childTableNames.put("financialProjectPlans", "financialProjectPlans,financialProjectPlans.VersionErrors,financialProjectPlans.PlanningOptions,financialProjectPlans.PlanningOptions.PlanningCurrencies,financialProjectPlans.PlanningOptions.PlanningOptionsDFF,financialProjectPlans.ResourceAssignments,financialProjectPlans.ResourceAssignments.PlanningAmounts,financialProjectPlans.ResourceAssignments.PlanningAmounts.PlanLinesDFF,financialProjectPlans.ResourceAssignments.PlanningAmounts.PlanningAmountDetails");
            childTableNames.put("grantsKeywords", "grantsKeywords");
            childTableNames.put("grantsPersonnel", "grantsPersonnel,grantsPersonnel.GrantsPersonnelDFF,grantsPersonnel.GrantsPersonnelKeyword");
            childTableNames.put("laborSchedulesCostDistributions", "laborSchedulesCostDistributions,laborSchedulesCostDistributions.costDistributionErrors");
            childTableNames.put("laborSchedulesCosts", "laborSchedulesCosts,laborSchedulesCosts.laborSchedulesCostDistributions,laborSchedulesCosts.laborSchedulesCostDistributions.costDistributionErrors");
            childTableNames.put("laborSchedulesCostsTotalErrors", "laborSchedulesCostsTotalErrors,laborSchedulesCostsTotalErrors.errorByPeriod");
            childTableNames.put("payElementExpenditureTypeDerivations", "payElementExpenditureTypeDerivations,payElementExpenditureTypeDerivations.precedenceRules,payElementExpenditureTypeDerivations.precedenceRules.expenditureTypes");
            childTableNames.put("projectPayElements", "projectPayElements");
            childTableNames.put("personAssignmentLaborSchedules", "personAssignmentLaborSchedules,personAssignmentLaborSchedules.versions,personAssignmentLaborSchedules.versions.distributionRules");
            childTableNames.put("projectPlanningRbs", "projectPlanningRbs,projectPlanningRbs.Elements,projectPlanningRbs.Formats");
            childTableNames.put("projectandTaskCostRateOverrides", "projectandTaskCostRateOverrides");
            childTableNames.put("projectAssetLines", "projectAssetLines,projectAssetLines.ProjectAssetLineDetails");
            childTableNames.put("projectAssets", "projectAssets,projectAssets.ProjectAssetAssignments,projectAssets.ProjectAssetDff");
            childTableNames.put("projectAwardDistributions", "projectAwardDistributions,projectAwardDistributions.ProjectAwardDistributionLines,projectAwardDistributions.ProjectAwardDistributionLines.ProjectAwardDistributionErrors,projectAwardDistributions.ProjectAwardDistributionErrors");
            childTableNames.put("projectBillingEvents", "projectBillingEvents,projectBillingEvents.billingEventDFF");
            childTableNames.put("projectBudgetSummary", "projectBudgetSummary,projectBudgetSummary.Resources,projectBudgetSummary.Resources.BudgetLines,projectBudgetSummary.Resources.BudgetLines.PlanningAmountDetails,projectBudgetSummary.Tasks,projectBudgetSummary.Tasks.BudgetLines,projectBudgetSummary.Tasks.BudgetLines.PlanningAmountDetails,projectBudgetSummary.VersionErrors");
            childTableNames.put("projectBudgets", "projectBudgets,projectBudgets.PlanningOptions,projectBudgets.PlanningOptions.AmountTypes,projectBudgets.PlanningOptions.BudgetaryControlSettings,projectBudgets.PlanningOptions.ExportOptions,projectBudgets.PlanningOptions.PlanningCurrencies,projectBudgets.PlanningOptions.PlanningOptionsDFF,projectBudgets.PlanningResources,projectBudgets.PlanningResources.PlanningAmounts,projectBudgets.PlanningResources.PlanningAmounts.PlanLinesDFF,projectBudgets.PlanningResources.PlanningAmounts.PlanningAmountDetails,projectBudgets.Attachments,projectBudgets.VersionErrors");
            childTableNames.put("projectCommitments", "projectCommitments");
            childTableNames.put("projectContractBillTransactions", "projectContractBillTransactions");
            childTableNames.put("projectContractInvoices", "projectContractInvoices,projectContractInvoices.InvoiceHeaderDff,projectContractInvoices.InvoiceLines,projectContractInvoices.InvoiceLines.InvoiceLineDff,projectContractInvoices.InvoiceLines.InvoiceLineDistributions,projectContractInvoices.Attachments");
            childTableNames.put("projectContractRevenue", "projectContractRevenue");
            childTableNames.put("projectCosts", "projectCosts,projectCosts.Adjustments,projectCosts.ProjectCostsDFF,projectCosts.ProjectStandardCostCollectionFlexFields");
            childTableNames.put("projectEnterpriseExpenseResources", "projectEnterpriseExpenseResources");
            childTableNames.put("projectEnterpriseLaborResources", "projectEnterpriseLaborResources,projectEnterpriseLaborResources.Attachments,projectEnterpriseLaborResources.ResourceCalendars,projectEnterpriseLaborResources.ResourceCalendars.CalendarExceptions,projectEnterpriseLaborResources.PersonAssignmentDetails,projectEnterpriseLaborResources.ProjectEnterpriseResourceImage,projectEnterpriseLaborResources.ResourcePoolMembership");
            childTableNames.put("projectEnterpriseResources", "projectEnterpriseResources");
            childTableNames.put("projectEvents", "projectEvents");
            childTableNames.put("projectExpenditureBatches", "projectExpenditureBatches");
            childTableNames.put("projectExpenditureItems", "projectExpenditureItems,projectExpenditureItems.ProjectExpenditureItemsDFF");
            childTableNames.put("projectExpenseResources", "projectExpenseResources");
            childTableNames.put("projectFinancialTasks", "projectFinancialTasks");
            childTableNames.put("projectForecasts", "projectForecasts,projectForecasts.VersionErrors,projectForecasts.PlanningOptions,projectForecasts.PlanningOptions.AmountTypes,projectForecasts.PlanningOptions.ExportOptions,projectForecasts.PlanningOptions.PlanningCurrencies,projectForecasts.PlanningOptions.PlanningOptionsDFF,projectForecasts.PlanningResources,projectForecasts.PlanningResources.PlanningAmounts,projectForecasts.PlanningResources.PlanningAmounts.PlanLinesDFF,projectForecasts.PlanningResources.PlanningAmounts.PlanningAmountDetails,projectForecasts.Attachments");
            childTableNames.put("projectInsights", "projectInsights,projectInsights.Assignments,projectInsights.MissingTimeCards,projectInsights.PendingInvoices,projectInsights.TaskExceptions,projectInsights.TeamAllocations");
            childTableNames.put("projectIssues", "projectIssues,projectIssues.Attachments,projectIssues.IssueAction");
            childTableNames.put("projectLaborResources", "projectLaborResources");
            childTableNames.put("projectNumberingConfigurations", "projectNumberingConfigurations,projectNumberingConfigurations.ProjectNumberingConfigurationDetails");
            childTableNames.put("projectPerformance", "projectPerformance,projectPerformance.PeriodicProjectPerformance");
            // TaskDeliverables.Attachments here matches the afterLoad fallback key
            // projectplandetailstaskdeliverablesattachments. That entry's three key columns run
            // from the project through the deliverable association to the document.
            childTableNames.put("projectPlanDetails", "projectPlanDetails,projectPlanDetails.ProjectCalendars,projectPlanDetails.ProjectCalendars.CalendarExceptions,projectPlanDetails.TaskDeliverables,projectPlanDetails.TaskDeliverables.Attachments,projectPlanDetails.TaskDependencies,projectPlanDetails.TaskExpenseResourceAssignments,projectPlanDetails.TaskLaborResourceAssignments,projectPlanDetails.TaskWorkItems,projectPlanDetails.Tasks,projectPlanDetails.Tasks.GateApprovers,projectPlanDetails.Tasks.TaskDFF");
            childTableNames.put("projectPlanResourceRequests", "projectPlanResourceRequests,projectPlanResourceRequests.ProjectPlanResourceRequestDFF,projectPlanResourceRequests.ProjectPlanResourceRequestLines,projectPlanResourceRequests.ProjectPlanResourceRequestQualifications,projectPlanResourceRequests.ResourceRequestSchedules");
            // The TaskDeliverables.Attachments path matches the fallback key
            // projectplanstaskdeliverablesattachments, built the same way as the
            // projectPlanDetails one above.
            childTableNames.put("projectPlans", "projectPlans,projectPlans.Baselines,projectPlans.ProjectCalendars,projectPlans.ProjectCalendars.CalendarExceptions,projectPlans.ProjectDFF,projectPlans.TaskDeliverables,projectPlans.TaskDeliverables.Attachments,projectPlans.TaskDependencies,projectPlans.TaskExpenseResourceAssignments,projectPlans.TaskFinancialActuals,projectPlans.TaskLaborResourceAssignments,projectPlans.TaskWorkItems,projectPlans.Tasks,projectPlans.Tasks.GateApprovers,projectPlans.Tasks.StatusHistory,projectPlans.Tasks.TaskDFF");
            childTableNames.put("projectProcessConfigurators", "projectProcessConfigurators,projectProcessConfigurators.SourceAsgnmts");
            childTableNames.put("projectProgramCommunicationAssociations", "projectProgramCommunicationAssociations");
            childTableNames.put("projectProgramCommunicationCatalogs", "projectProgramCommunicationCatalogs");
            childTableNames.put("projectProgramCommunicationFeedbacks", "projectProgramCommunicationFeedbacks");
            childTableNames.put("projectProgramCommunications", "projectProgramCommunications,projectProgramCommunications.Associations,projectProgramCommunications.Associations.CommunicationRecipients,projectProgramCommunications.Contents,projectProgramCommunications.Feedbacks");
            childTableNames.put("projectProgramInsights", "projectProgramInsights,projectProgramInsights.ProgramDFF");
            childTableNames.put("projectProgramUsers", "projectProgramUsers,projectProgramUsers.ProgramPreferences");
            childTableNames.put("projectPrograms", "projectPrograms,projectPrograms.ProgramAvatars,projectPrograms.ProgramDFF,projectPrograms.ProgramNotes,projectPrograms.ProgramProjects,projectPrograms.ProgramProjects.ProgramProjectNotes,projectPrograms.ProgramStakeholders");
            // The root Attachments child matches the fallback key projectprogressattachments.
            // Deeper attachment paths under TaskProgress have no cache entry in afterLoad.
            childTableNames.put("projectProgress", "projectProgress,projectProgress.Attachments,projectProgress.Notes,projectProgress.ProjectProgressDFF,projectProgress.TaskProgress,projectProgress.TaskProgress.Attachments,projectProgress.TaskProgress.Notes,projectProgress.TaskProgress.ResourceProgress,projectProgress.TaskProgress.ResourceProgress.Attachments,projectProgress.TaskProgress.ResourceProgress.Notes,projectProgress.TaskProgress.ResourceProgress.ResourceProgressDFF,projectProgress.TaskProgress.TaskProgressDFF");
            childTableNames.put("projectResourceActualHours", "projectResourceActualHours");
            childTableNames.put("projectResourceAssignmentDailyHours", "projectResourceAssignmentDailyHours");
            childTableNames.put("projectResourceAssignments", "projectResourceAssignments");
            childTableNames.put("projectResourcePools", "projectResourcePools,projectResourcePools.ProjectResourcePoolManagers,projectResourcePools.ProjectResourcePoolMembers");
            childTableNames.put("projectResourceRequestMatches", "projectResourceRequestMatches");
            childTableNames.put("projectResourceRequests", "projectResourceRequests,projectResourceRequests.ProjectResourceRequestDFF,projectResourceRequests.ProjectResourceRequestLines,projectResourceRequests.ProjectResourceRequestQualifications,projectResourceRequests.ResourceRequestSchedules");
            childTableNames.put("projectTemplates", "projectTemplates,projectTemplates.ProjectClassifications,projectTemplates.ProjectCustomers,projectTemplates.ProjectTeamMembers,projectTemplates.ProjectTransactionControls,projectTemplates.ProviderBusinessUnits,projectTemplates.QuickEntries,projectTemplates.SetupOptions,projectTemplates.Tasks,projectTemplates.Tasks.TaskTransactionControls");
            childTableNames.put("projects", "projects,projects.Attachments,projects.ProjectClassifications,projects.ProjectCustomers,projects.ProjectDFF,projects.ProjectOpportunities,projects.ProjectStatusHistory,projects.ProjectTeamMembers,projects.ProjectTransactionControls,projects.ProviderBusinessUnits,projects.TaskDependencies,projects.Tasks,projects.Tasks.ExpenseResourceAssignments,projects.Tasks.LaborResourceAssignments,projects.Tasks.TaskTransactionControls,projects.Tasks.TasksDFF");
            childTableNames.put("projectsUsers", "projectsUsers,projectsUsers.ChargeableProjects,projectsUsers.ChargeableFinancialTasks,projectsUsers.FollowedProjectTasks,projectsUsers.FollowedToDoTasks,projectsUsers.ProjectTasks,projectsUsers.ProjectTasks.LaborResourceAssignments,projectsUsers.ProjectTasks.TaskFollowers,projectsUsers.ToDoTasks,projectsUsers.ToDoTasks.ToDoTaskFollowers");
            // The Rates child matches the lowercase key rateschedulesrates in afterLoad. That
            // entry is built from path templates only.
            childTableNames.put("rateSchedules", "rateSchedules,rateSchedules.RateScheduleDFF,rateSchedules.Rates");
            // The same segment name repeats in ChildRequirements.ChildRequirements, each
            // occurrence one nesting level deeper; the list stops at that second level.
            childTableNames.put("requirements", "requirements,requirements.BacklogItems,requirements.BacklogItems.AcceptanceCriteria,requirements.ChildRequirements,requirements.ChildRequirements.BacklogItems,requirements.ChildRequirements.BacklogItems.AcceptanceCriteria,requirements.ChildRequirements.ChildRequirements");
            childTableNames.put("resourceEvents", "resourceEvents");
            childTableNames.put("resourcePerformance", "resourcePerformance");
            childTableNames.put("grantsSponsors", "grantsSponsors,grantsSponsors.GrantsSponsorAccountDetails,grantsSponsors.grantsSponsorReferenceTypes");
            childTableNames.put("sprints", "sprints");
            childTableNames.put("taskPerformance", "taskPerformance");
            childTableNames.put("unprocessedProjectCosts", "unprocessedProjectCosts,unprocessedProjectCosts.Errors,unprocessedProjectCosts.ProjectStandardCostCollectionFlexfields,unprocessedProjectCosts.UnprocessedCostRestDFF");
            childTableNames.put("workPlanTemplates", "workPlanTemplates,workPlanTemplates.TaskDeliverables,workPlanTemplates.TaskDependencies,workPlanTemplates.TaskExpenseResourceAssignments,workPlanTemplates.TaskLaborResourceAssignments,workPlanTemplates.Tasks,workPlanTemplates.Tasks.GateApprovers,workPlanTemplates.Tasks.TaskDFF");
            childTableNames.put("awardBudgetPeriodsLOV", "awardBudgetPeriodsLOV");
            childTableNames.put("awardFundingSourcesLOV", "awardFundingSourcesLOV");
            // The third branch to put this key. Selecting an area loads one copy of it.
            childTableNames.put("FlexFndDffDescriptiveFlexfieldContexts", "FlexFndDffDescriptiveFlexfieldContexts");
            childTableNames.put("awardProjectFundingSourcesLOV", "awardProjectFundingSourcesLOV");
            childTableNames.put("awardTemplatesLOV", "awardTemplatesLOV");
            childTableNames.put("awardsByProjectsLOV", "awardsByProjectsLOV");
            childTableNames.put("burdenSchedulesLOV", "burdenSchedulesLOV");
            childTableNames.put("deliverableTypesLOV", "deliverableTypesLOV");
            childTableNames.put("expenditureTypesLOV", "expenditureTypesLOV, expenditureTypesLOV.ExpenditureTypeClassesLOV");
            childTableNames.put("fundingSourcesLOV", "fundingSourcesLOV");
            childTableNames.put("laborScheduleCostsPayElementsLOV", "laborScheduleCostsPayElementsLOV");
            childTableNames.put("laborScheduleCostsPersonAssignmentsLOV", "laborScheduleCostsPersonAssignmentsLOV");
            childTableNames.put("projectClassifiedOrganizationsLOV", "projectClassifiedOrganizationsLOV");
            childTableNames.put("projectBillTransactionTypesLOV", "projectBillTransactionTypesLOV");
            childTableNames.put("eventTypesLOV", "eventTypesLOV");
            childTableNames.put("prjBusinessUnitsLOV", "prjBusinessUnitsLOV");
            childTableNames.put("projectClassCodesLOV", "projectClassCodesLOV");
            childTableNames.put("projectOrganizationsLOV", "projectOrganizationsLOV");
            childTableNames.put("projectPlanningRbsElementsLOV", "projectPlanningRbsElementsLOV");
            childTableNames.put("projectProgramsLOV", "projectProgramsLOV");
            childTableNames.put("projectRolesLOV", "projectRolesLOV");
            childTableNames.put("projectTasksLOV", "projectTasksLOV");
            childTableNames.put("projectTemplatesLOV", "projectTemplatesLOV");
            childTableNames.put("projectTypesLOV", "projectTypesLOV");
            childTableNames.put("projectsLOV", "projectsLOV");
            childTableNames.put("rateSchedulesLOV", "rateSchedulesLOV");
            childTableNames.put("workTypesLOV", "workTypesLOV");
            // A later addition to the ProjectManagement list with one child, actionDetails. The
            // order of puts inside a branch has no effect on the resulting Hashtable.
            childTableNames.put("projectActions", "projectActions,projectActions.actionDetails");
            childTableNames.put("projectBillTransactionStatusLOV", "projectBillTransactionStatusLOV");
            childTableNames.put("projectChangeRequests", "projectChangeRequests,projectChangeRequests.attachments,projectChangeRequests.financialImpactDetails,projectChangeRequests.taskImpactDetails");
            childTableNames.put("projectStatusesLOV", "projectStatusesLOV");

        }

        //additional downloads
        childTableNames.put("valueSets", "valueSets,valueSets.validationTable,valueSets.values");
        
    }

    /**
     * Adds expand paths for deep child collections, mapping a lowercase dotted route from the root
     * to a comma-separated list of camel-case paths relative to that root. The expandPaths field
     * is inherited, and this method only adds to it. Eleven keys are put. Putting a key that is
     * already present replaces its earlier value rather than merging.
     */
    @Override
    public void beforeLoad() {
        // The key keeps the root segment revenuecontracts, but the value starts below it at
        // performanceObligations. This is the relative form the other ten values use too.
        expandPaths.put("revenuecontracts.performanceobligations.promiseddetails.sourcedocuments", "performanceObligations.promisedDetails.sourceDocuments.sourceDocumentLines");
        // One key, three relative paths. The value goes one level past distributions to DFF,
        // projectDFF and globalDFFs, children that the draftPurchaseOrders list in onTable does
        // not name.
        expandPaths.put("draftpurchaseorders.lines.schedules.distributions", "lines.schedules.distributions.DFF,lines.schedules.distributions.projectDFF,lines.schedules.distributions.globalDFFs");
        // The relative value is the same as the supplierNegotiationResponses entry a few lines
        // down. Only the root, which is dropped from the value, differs between the two keys.
        expandPaths.put("draftsuppliernegotiationresponses.sections.requirements.responsevalues", "sections.requirements.responseValues.attachments");
        // The same value as for draftPurchaseOrders, because both resources share the
        // lines.schedules.distributions shape below their roots.
        expandPaths.put("purchaseorders.lines.schedules.distributions", "lines.schedules.distributions.DFF,lines.schedules.distributions.projectDFF,lines.schedules.distributions.globalDFFs");
        // A four-segment key, with the root kept, maps to a four-segment relative value. The key
        // lowercases every segment, for example questionnaireResponseSections becomes
        // questionnaireresponsesections.
        expandPaths.put("questionnaireresponses.questionnaireresponsesections.questionnaireresponsedetails.questionnaireresponsevalues", "questionnaireResponseSections.questionnaireResponseDetails.questionnaireResponseValues.responseAttachments");
        expandPaths.put("suppliernegotiationresponses.sections.requirements.responsevalues", "sections.requirements.responseValues.attachments");
        // Adds acceptableResponseScoreValues below lineAttributes. In onTable that name appears
        // only under sections.requirements.
        expandPaths.put("suppliernegotiations.lines.lineattributegroups.lineattributes", "lines.lineAttributeGroups.lineAttributes.acceptableResponseScoreValues");
        // The value keeps the capitalised segments AwardProject,
        // AwardProjectOverrideBurdenSchedules and Versions used in the awards list, and adds
        // Multipliers below them.
        expandPaths.put("awards.awardproject.awardprojectoverrideburdenschedules.versions", "AwardProject.AwardProjectOverrideBurdenSchedules.Versions.Multipliers");
        // Extends the transactions route from the intercompanyAgreements list by one segment,
        // transactionDFF.
        expandPaths.put("intercompanyagreements.transferauthorizationgroups.transferauthorizations.transactions", "transferAuthorizationGroups.transferAuthorizations.transactions.transactionDFF");
        // Adds projectFilterValueDFF below filterValues. onTable's jointVentureProjectSets list
        // ends at filterValues.
        expandPaths.put("jointventureprojectsets.filtersets.filters.filtervalues", "filterSets.filters.filterValues.projectFilterValueDFF");
        // The longest key. Its value continues from questionnaireResponseValues to
        // responseAttachments, matching the questionnaireResponses entry above apart from the
        // middle segment names.
        expandPaths.put("supplierregistrationquestionnaireresponses.questionnaireresponsesections.questionnaireresponses.questionnaireresponsevalues", "questionnaireResponseSections.questionnaireResponses.questionnaireResponseValues.responseAttachments");
    }

    /**
     * Fills RestConnectionUtils.metadataCache with path templates, key columns and required
     * columns, keyed by the lowercase resource path with dots removed. The emptiness check is on
     * the whole map, so if any other code has put even one entry first, none of these are added.
     * After one instance fills it, later calls on any instance add nothing.
     */
    @Override
    public void afterLoad() {
        //prepare with erp specific information
        if (RestConnectionUtils.metadataCache.size() == 0) {
            // The simplest full form: collection path, item path with one placeholder, and one key
            // column. No update path or required columns are set for this resource, unlike
            // invoices and standard receipts further down.
            RestConnectionUtils.metadataCache.put("expenses", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("expenses").itemPath("expenses/{expenseuniqid}").keyColumns("ExpenseId").build());
            // Required columns are passed as one comma-separated string; here it names three
            // columns. The update path repeats the item path.
            RestConnectionUtils.metadataCache.put("purchaserequisitions", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("purchaseRequisitions").itemPath("purchaseRequisitions/{requisitionheaderuniqid}").updatePath("purchaseRequisitions/{requisitionheaderuniqid}").keyColumns("RequisitionHeaderId").requiredColumns("RequisitioningBUId,PreparerId,ExternallyManagedFlag").build());
            RestConnectionUtils.metadataCache.put("expensereports", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("expenseReports").itemPath("expenseReports/{expensereportuniqid}").keyColumns("ExpenseReportId").requiredColumns("ReimbursementCurrencyCode").build());
            // Five required columns are named. The key column InvoiceId is not among them.
            RestConnectionUtils.metadataCache.put("invoices", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("invoices").itemPath("invoices/{invoiceuniqid}").updatePath("invoices/{invoiceuniqid}").keyColumns("InvoiceId").requiredColumns("InvoiceNumber,InvoiceAmount,BusinessUnit,Supplier,SupplierSite").build());
            // The required list includes ReceivablesInvoiceLines, which is the name of the child
            // collection listed for receivablesInvoices in onTable rather than a scalar column.
            RestConnectionUtils.metadataCache.put("receivablesinvoices", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("receivablesInvoices").itemPath("receivablesInvoices/{customertransactionuniqid}").updatePath("receivablesInvoices/{customertransactionuniqid}").keyColumns("CustomerTransactionId").requiredColumns("BillToCustomerNumber,ReceivablesInvoiceLines").build());
            RestConnectionUtils.metadataCache.put("draftpurchaseorders", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("draftPurchaseOrders").itemPath("draftPurchaseOrders/{poheaderuniqid}").updatePath("draftPurchaseOrders/{poheaderuniqid}").keyColumns("POHeaderId").requiredColumns("PayOnReceiptFlag,BuyerManagedTransportFlag").build());
            RestConnectionUtils.metadataCache.put("suppliers", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("suppliers").itemPath("suppliers/{supplieruniqid}").keyColumns("SupplierId").requiredColumns("Supplier").build());
            RestConnectionUtils.metadataCache.put("taxregistrations", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("taxRegistrations").itemPath("taxRegistrations/{registrationuniqid}").keyColumns("RegistrationId").requiredColumns("PartyTypeCode,PartySiteNumber,TaxRegimeCode").build());
            RestConnectionUtils.metadataCache.put("receivablescreditmemos", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("receivablesCreditMemos").itemPath("receivablesCreditMemos/{customertransactionuniqid}").keyColumns("CustomerTransactionId").requiredColumns("BillToCustomerNumber,ReceivablesCreditMemoLines").build());
            // Builder calls are split across three lines. The chain is the same as the entries
            // above: paths, then key column, then five required columns.
            RestConnectionUtils.metadataCache.put("standardreceipts", new ResourceDefinition.ResourceDefinitionBuilder()
            .collectionPath("standardReceipts").itemPath("standardReceipts/{standardreceiptuniqid}").updatePath("standardReceipts/{standardreceiptuniqid}")
            .keyColumns("StandardReceiptId").requiredColumns("Currency,RemittanceBankAccountNumber,ReceiptMethod,ReceiptNumber,Amount").build());

            //relations
            RestConnectionUtils.metadataCache.put("invoicesinvoicedff", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("invoices/{invoicesUniqID}/child/invoiceDff").itemPath( "invoices/{invoicesUniqID}/child/invoiceDff/{InvoiceUniqId}" ).keyColumns("InvoicesInvoiceId,InvoiceId").requiredColumns("InvoicesUniqId").build());
            // Child entries put the parent's unique id placeholder in every path.
            // InstallmentNumber appears both as a key column and as a required column.
            RestConnectionUtils.metadataCache.put("invoicesinvoiceinstallments", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("invoices/{invoicesUniqID}/child/invoiceInstallments").itemPath( "invoices/{invoicesUniqID}/child/invoiceInstallments/{InstallmentNumberUniqId}" ).updatePath("invoices/{invoicesUniqID}/child/invoiceInstallments/{InstallmentNumberUniqId}").keyColumns("InstallmentNumber,InvoicesInvoiceId").requiredColumns("InvoicesUniqId,InstallmentNumber,DueDate,GrossAmount").build());
            RestConnectionUtils.metadataCache.put("invoicesinvoicelines", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("invoices/{invoicesUniqID}/child/invoiceLines").itemPath( "invoices/{invoicesUniqID}/child/invoiceLines/{LineNumberUniqId}" ).updatePath("invoices/{invoicesUniqID}/child/invoiceLines/{LineNumberUniqId}").keyColumns("LineNumber,InvoicesInvoiceId").requiredColumns("InvoicesUniqId,LineNumber,LineAmount,Quantity").build());
            // The key is the dotted path invoices.invoiceLines.invoiceDistributions, lowercased
            // with dots removed. There is one key column for each of the three levels, and the
            // required list starts with the unique ids of both ancestors, InvoicesUniqId and
            // InvoicelinesUniqId.
            RestConnectionUtils.metadataCache.put("invoicesinvoicelinesinvoicedistributions", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("invoices/{invoicesUniqID}/child/invoiceLines/{InvoicelinesUniqId}/child/invoiceDistributions").itemPath( "invoices/{invoicesUniqID}/child/invoiceLines/{InvoicelinesUniqId}/child/invoiceDistributions/{InvoiceDistributionUniqId}" ).updatePath("invoices/{invoicesUniqID}/child/invoiceLines/{InvoicelinesUniqId}/child/invoiceDistributions/{InvoiceDistributionUniqId}").keyColumns("InvoicelinesLineNumber,InvoicesInvoiceId,InvoiceDistributionId").requiredColumns("InvoicesUniqId,InvoicelinesUniqId,DistributionLineNumber,DistributionCombination,DistributionAmount").build());
            // A top-level resource placed among the relation entries. Its DFF child is the next
            // entry, whose key column list adds the parent's id under the name
            // ApprovedSupplierListSourceDocumentsAslSourceDocumentsId.
            RestConnectionUtils.metadataCache.put("approvedsupplierlistsourcedocuments", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("approvedSupplierListSourceDocuments").itemPath( "approvedSupplierListSourceDocuments/{AslSourceDocumentsUniqId}" ).updatePath("approvedSupplierListSourceDocuments/{AslSourceDocumentsUniqId}").keyColumns("AslSourceDocumentsId").requiredColumns("AgreementLine").build());
            RestConnectionUtils.metadataCache.put("approvedsupplierlistsourcedocumentsdff", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("approvedSupplierListSourceDocuments/{approvedSupplierListSourceDocumentsUniqId}/child/DFF").itemPath( "approvedSupplierListSourceDocuments/{approvedSupplierListSourceDocumentsUniqId}/child/DFF/{AslSourceDocumentsUniqId}" ).updatePath("approvedSupplierListSourceDocuments/{approvedSupplierListSourceDocumentsUniqId}/child/DFF/{AslSourceDocumentsUniqId}").keyColumns("AslSourceDocumentsId,ApprovedSupplierListSourceDocumentsAslSourceDocumentsId").requiredColumns("ApprovedSupplierListSourceDocumentsUniqId").build());
            // A three-level child with three key columns, one per level. The nine required columns
            // are the two ancestor unique ids followed by seven schedule fields from
            // InspectionRequiredFlag to InvoiceCloseTolerancePercent.
            RestConnectionUtils.metadataCache.put("draftpurchaseorderslinesschedules", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("draftPurchaseOrders/{draftPurchaseOrdersUniqID}/child/lines/{LinesUniqId}/child/schedules").itemPath( "draftPurchaseOrders/{draftPurchaseOrdersUniqID}/child/lines/{LinesUniqId}/child/schedules/{LineLocationUniqId}" ).updatePath("draftPurchaseOrders/{draftPurchaseOrdersUniqID}/child/lines/{LinesUniqId}/child/schedules/{LineLocationUniqId}").keyColumns("DraftPurchaseOrdersPOHeaderId,LinesPOLineId,LineLocationId").requiredColumns("DraftPurchaseOrdersUniqId,LinesUniqId,InspectionRequiredFlag,ReceiptRequiredFlag,InvoiceMatchOption,Quantity,ScheduleNumber,ReceiptCloseTolerancePercent,InvoiceCloseTolerancePercent").build());
            RestConnectionUtils.metadataCache.put("purchaserequisitionslines", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("purchaseRequisitions/{purchaseRequisitionsUniqID}/child/lines").itemPath( "purchaseRequisitions/{purchaseRequisitionsUniqID}/child/lines/{RequisitionLineUniqId}" ).updatePath("purchaseRequisitions/{purchaseRequisitionsUniqID}/child/lines/{RequisitionLineUniqId}").keyColumns("PurchaseRequisitionsRequisitionHeaderId,RequisitionLineId").requiredColumns("PurchaseRequisitionsUniqId,Quantity,Price").build());
            // A child without an update path. Its required list is the parent unique id plus
            // Country and AddressName.
            RestConnectionUtils.metadataCache.put("suppliersaddresses", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("suppliers/{SuppliersUniqId}/child/addresses").itemPath( "suppliers/{SuppliersUniqId}/child/addresses/{SupplierAddressUniqId}" ).keyColumns("SuppliersSupplierId,SupplierAddressId").requiredColumns("SuppliersUniqId,Country,AddressName").build());
            RestConnectionUtils.metadataCache.put("supplierscontacts", new ResourceDefinition.ResourceDefinitionBuilder().collectionPath("suppliers/{SuppliersUniqId}/child/contacts").itemPath( "suppliers/{SuppliersUniqId}/child/contacts/{SupplierContactUniqId}" ).keyColumns("SuppliersSupplierId,SupplierContactId").requiredColumns("SuppliersUniqId,FirstName,LastName").build());
            // Paths are given as one string holding the collection template and the item template
            // separated by a semicolon, instead of through separate collection and item calls.
            RestConnectionUtils.metadataCache.put("standardreceiptsattachments", new ResourceDefinition.ResourceDefinitionBuilder().pathTemplates("standardReceipts/{standardreceiptsuniqid}/child/attachments;standardReceipts/{standardreceiptsuniqid}/child/attachments/{attacheddocumentuniqid}").keyColumns("StandardReceiptsStandardReceiptId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("receivablesinvoicesattachments", new ResourceDefinition.ResourceDefinitionBuilder().pathTemplates("receivablesInvoices/{receivablesinvoicesuniqid}/child/attachments;receivablesInvoices/{receivablesinvoicesuniqid}/child/attachments/{attacheddocumentuniqid}").keyColumns("ReceivablesInvoicesCustomerTransactionId,AttachedDocumentId").build());
            // The same two-template form, with noUpdate() added. Of all the entries here, this is
            // the only one that calls it.
            RestConnectionUtils.metadataCache.put("receivablesinvoicesnotes", new ResourceDefinition.ResourceDefinitionBuilder().pathTemplates("receivablesInvoices/{receivablesinvoicesuniqid}/child/notes;receivablesInvoices/{receivablesinvoicesuniqid}/child/notes/{noteuniqid}").keyColumns("ReceivablesInvoicesCustomerTransactionId,NoteId").noUpdate().build());
            RestConnectionUtils.metadataCache.put("receivablescreditmemosattachments", new ResourceDefinition.ResourceDefinitionBuilder().pathTemplates("receivablesCreditMemos/{receivablesCreditMemosUniqId}/child/attachments;receivablesCreditMemos/{receivablesCreditMemosUniqId}/child/attachments/{attacheddocumentuniqid}").keyColumns("ReceivablesCreditMemosCustomerTransactionId,AttachedDocumentId").build());
            // Only templates are set, with no key or required columns, and the placeholders
            // RateScheduleId and RateId are written in the ids' own names.
            RestConnectionUtils.metadataCache.put("rateschedulesrates", new ResourceDefinition.ResourceDefinitionBuilder().pathTemplates("rateSchedules/{RateScheduleId}/child/Rates;rateSchedules/{RateScheduleId}/child/Rates/{RateId}").build());

            //FALLBACK RelationShips
            RestConnectionUtils.metadataCache.put("purchaseagreementsattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("PurchaseAgreementsAgreementHeaderId,AttachedDocumentId").build());
            // Fallback entries set only key columns, with no paths. The key columns run from the
            // root's id down to AttachedDocumentId.
            RestConnectionUtils.metadataCache.put("deliverablesattachment", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("DeliverablesDeliverableId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("projectplandetailstaskdeliverablesattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("ProjectPlanDetailsProjectId,TaskDeliverablesTaskDeliverableAssociationId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("projectplanstaskdeliverablesattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("ProjectPlansProjectId,TaskDeliverablesTaskDeliverableAssociationId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("suppliernegotiationslinesattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("SupplierNegotiationsAuctionHeaderId,LinesAuctionHeaderId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("projectprogressattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("ProjectProgressProjectId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("jointventuresattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("JointVenturesjointVentureId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("jointventuresownershipdefinitionsattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("JointVenturesjointVentureId,OwnershipDefinitionsownershipDefinitionId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("jointventuresstakeholdersattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("JointVenturesjointVentureId,StakeholdersstakeholderId,AttachedDocumentId").build());
            // Four levels deep, so four key columns: the header, line and schedule ids, then the
            // document id.
            RestConnectionUtils.metadataCache.put("draftpurchaseorderslinesschedulesattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("DraftPurchaseOrdersPOHeaderId,LinesPOLineId,SchedulesLineLocationId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("suppliernegotiationresponseslinesattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("SupplierNegotiationResponsesResponseNumber,LinesLineId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("suppliernegotiationsthreadsmessagesattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("SupplierNegotiationsAuctionHeaderId,ThreadsThreadId,MessagesMessageId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("supplierssitesattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("SuppliersSupplierId,SitesSupplierSiteId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("suppliersbusinessclassificationsattachments", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("SuppliersSupplierId,BusinessClassificationsClassificationId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("awardsattachment", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("AwardsAwardId,AttachedDocumentId").build());
            RestConnectionUtils.metadataCache.put("awardsawardprojectawardprojectattachment", new ResourceDefinition.ResourceDefinitionBuilder().keyColumns("AwardsAwardId,AwardProjectAwardProjectId,AttachedDocumentId").build());
            // The lowercase key matches the name set in configure. There is a single item template
            // keyed on LocationId, the criterion registered in the static block, and noUrlParams()
            // is set.
            RestConnectionUtils.metadataCache.put("requisitiononetimelocations", new ResourceDefinition.ResourceDefinitionBuilder().pathTemplates("requisitionOneTimeLocations/{LocationId}").noUrlParams().build());
            
        }
    }

	/**
	 * Puts the criterion key RequisitionOneTimeLocations.LocationId with value 1 into the shared
	 * criterionBits map. The static initializer calls it once, before the requirement
	 * registration.
	 */
	private static void registerLocationIdCriterion() {
		RestConnectionUtils.criterionBits.put("RequisitionOneTimeLocations.LocationId", 1);
	}

	/**
	 * Puts a one-element array holding 1 under RequisitionOneTimeLocations in requiredCriteria. It
	 * reuses the value given to the LocationId criterion, so the two registrations must keep the
	 * same number.
	 */
	private static void registerLocationIdRequirement() {
		RestConnectionUtils.requiredCriteria.put("RequisitionOneTimeLocations", new Integer[]{1});
	}
	
    /**
     * Fills RestConnectionUtils.childTableCache with ColumnSet entries for eight lowercase
     * resource keys, but only while that shared map is empty. As in afterLoad, a single entry
     * added elsewhere first would stop all eight from being put. Each ColumnSet gets a number, 400
     * or 500, and one or two strings; the last string holds a {0} placeholder.
     */
    @Override
	protected void onEnd() {
    	//add erp specific table level errors
		if (RestConnectionUtils.childTableCache.size() == 0) {
			// The 400 entries pass two strings: a message text, then the shared hint with its {0}
			// placeholder.
			RestConnectionUtils.childTableCache.put("punchoutconnections", new ColumnSet(400,
				"Attribute ReqBuId is required", "Please specify a valid Finder and its corresponding filters to query {0}."));
			RestConnectionUtils.childTableCache.put("shoppingcatalogitemdetails", new ColumnSet(400,
					"A finder must be specified to retrieve data", "Please specify a valid Finder and its corresponding filters to query {0}."));
			RestConnectionUtils.childTableCache.put("shoppingcatalogitemdetailsbuyingoptions", new ColumnSet(400,
					"A finder must be specified to retrieve data", "Please specify a valid Finder and its corresponding filters to query {0}."));
			// The 500 entries pass only the hint string, without a separate message text. The key
			// is the lowercase form of fedBETCAdjustmentsLOV from the Financials list.
			RestConnectionUtils.childTableCache.put("fedbetcadjustmentslov", new ColumnSet(500,
					"Please specify a valid Finder and its corresponding filters to query {0}."));
			RestConnectionUtils.childTableCache.put("spendclassificationdatasettransactions", new ColumnSet(500,
					"Please specify a valid Finder and its corresponding filters to query {0}."));
			RestConnectionUtils.childTableCache.put("spendclassificationsummarybycategories", new ColumnSet(500,
					"Please specify a valid Finder and its corresponding filters to query {0}."));
			RestConnectionUtils.childTableCache.put("spendclassificationsummaryfromsources", new ColumnSet(500,
					"Please specify a valid Finder and its corresponding filters to query {0}."));
			// The key is the lowercase form of the Financials resource expensePerDiemCalculations.
			// It uses the two-string form with 400.
			RestConnectionUtils.childTableCache.put("expenseperdiemcalculations", new ColumnSet(400,
					"You must enter a valid value for the GET attribute", "Please specify a valid Finder and its corresponding filters to query {0}."));
		}

	}
}
