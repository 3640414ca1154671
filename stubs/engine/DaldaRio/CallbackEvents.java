package DaldaRio;

/** Stand-in for the component engine's callback-client events, received by ForwardingCallback: the same events a CallbackListener takes. */
interface CallbackEvents extends CallbackListener {
}
