package DaldaRio;

/** Stand-in for the component engine's notification events, received by ForwardingListener: the same events a ResultListener takes. */
interface NotificationSink extends ResultListener {
}
