/*
 * Declares no members, so it inherits everything from ComponentBase unchanged.
 */
package DaldaRio;

public class PlainSubclass extends ComponentBase {

}
