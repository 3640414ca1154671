/*
 * Criteria pass of type MinimizeCriteria that acts only on query nodes accepted as simple or
 * nested criteria. Simple criteria are run through a QueryRunner on a ResourceContext built from
 * the node. Nested criteria are handed to a CriteriaRewriter together with the visitor's own state
 * and the current state. Exceptions from running are added to the shared errors list instead of
 * being thrown.
 */
package DaldaRio;

import java.util.List;

final class CriteriaMinimizer extends CriteriaVisitorBase {
   private DataContext dataContext;

   public CriteriaMinimizer(SelectScope scope, DataContext dataContext, List<Exception> errors) {
      super(ProcessType.MinimizeCriteria, scope, errors);
      this.dataContext = dataContext;
   }

   @Override
   public void visit(QueryNode query, VisitorState state) {
      if (this.isSimpleCriteria(query)) {
         try {
            boolean caseSensitive = false;
            if (this.dataContext != null) {
               // Matching is case sensitive only when the QueryEngineMode setting equals
               // "CaseSensitive"; with no data context it stays case insensitive.
               String mode = this.dataContext.getSetting("QueryEngineMode");
               caseSensitive = StringUtils.isEqual("CaseSensitive", mode);
            }

            (new QueryRunner(caseSensitive)).run(new ResourceContext(query));
         } catch (Exception e) {
            this.errors.add(e);
         }
      } else if (this.isNestedCriteria(query)) {
         CriteriaRewriter rewriter = new CriteriaRewriter(null, this.errors);
         // The rewriter receives both this visitor's state field and the state passed to this
         // call.
         rewriter.rewrite(query, this.state, state);
      }

   }

   @Override
   protected boolean accepts(QueryNode query) {
      return this.isSimpleCriteria(query) || this.isNestedCriteria(query);
   }
}
