package DaldaRio;

/** Stand-in for the component engine's invoker context: holds the invoker it was made with (may be null). */
public class InvokerContext {
    protected final Invoker invoker;

    public InvokerContext(Invoker invoker) {
        this.invoker = invoker;
    }
}
