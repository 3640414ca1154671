package DaldaRio;

/** Stand-in for the component engine's data listener (implemented by NoOpHandler). */
interface DataListener {
    void onData(byte[] data, String imageUrl, String referrer, String blockType, boolean[] extraFlag);

    void log(String message);
}
