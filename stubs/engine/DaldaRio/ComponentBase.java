package DaldaRio;

/** Stand-in for the component engine's component base class (PlainSubclass calls none of its members). */
public class ComponentBase {
}
