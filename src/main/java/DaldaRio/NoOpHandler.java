package DaldaRio;

/**
 * Both listener callbacks have empty bodies, so incoming data and log messages are discarded.
 */
class NoOpHandler implements DataListener {
    @Override
    public void onData(byte[] data, String imageUrl, String referrer, String blockType, boolean[] extraFlag) {
    }

    @Override
    public void log(String message) {
    }
}
