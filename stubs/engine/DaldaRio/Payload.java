package DaldaRio;

/** Stand-in for the component engine's payload record (a nested record of RecordSettings). */
class Payload extends KeyValueBase {
}
