/*
 * Holds a session's flags and collaborators. getContext returns globalContext for the name GLOBAL
 * in any letter case, and localContext for null or any other name.
 */
package DaldaRio;

class DatabaseContext
{
    public boolean enabled;
    public boolean active;
    public VariableScope globalContext;
    public VariableScope localContext;
    public SessionState session;
    public CacheStore cache;
    public OptionSet options;

    public static byte[] defaultBytes = null;

    public VariableScope getContext(String scope)
    {
        return scope != null && scope.equalsIgnoreCase("GLOBAL")
                ? globalContext
                : localContext;
    }

}
