package DaldaRio;

/** Stand-in for the component engine's invoker (no member is called). */
public interface Invoker {
}
