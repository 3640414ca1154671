/*
 * Concrete InvokerContext that passes an optional invoker to its parent; the no-argument form
 * passes null.
 */
package DaldaRio;

public class DefaultInvokerContext extends InvokerContext {
    public DefaultInvokerContext() {
        this(null);
    }

    public DefaultInvokerContext(Invoker invoker) {
        super(invoker);
    }
}
