package DaldaRio;

/** Stand-in for the component engine's reset command: executed, it clears a client's request and response state. */
class ResetCommand {
}
