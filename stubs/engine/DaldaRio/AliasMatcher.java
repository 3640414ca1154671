package DaldaRio;

import java.util.regex.Pattern;

/** Stand-in for the component engine's alias matcher: case-insensitive, '*' and '?' in the name are wildcards. */
final class AliasMatcher {
    private AliasMatcher() {
    }

    public static boolean matches(String name, String alias) {
        if (name == null || alias == null) {
            return false;
        }
        StringBuilder re = new StringBuilder();
        for (String part : name.split("(?=[*?])|(?<=[*?])")) {
            re.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(alias).matches();
    }
}
