/*
 * Forwards protocol callbacks to an optional listener and offers translate on top of a
 * ProtocolEngine that it creates itself. The constructor seeds the engine with fixed values while
 * its initializing flag is set, swallows any ProtocolException from that setup, and clears the
 * flag afterwards.
 */
package DaldaRio;

public class CallbackAdapter
  implements ProtocolCallback
{
  private ProtocolEngine engine = null;
  private EventListener listener = null;
  
  public CallbackAdapter()
  {
    this(null);
  }
  
  public CallbackAdapter(EventListener listener)
  {
    this(listener, null);
  }
  
  public CallbackAdapter(EventListener listener, Object callbackHandler)
  {
    this.listener = listener;
    try
    {
      // Without a separate handler, the adapter serves as both the callback and the handler given
      // to the engine.
      engine = new ProtocolEngine(this, callbackHandler == null ? this : callbackHandler);
      
      engine.initializing = true;
      engine.setActive(false);
      engine.c("");
      engine.b(new byte[0]);
      engine.d("");
      engine.f("");
      engine.g("ok");
      engine.a(new byte[0]);
      engine.e("");
      engine.h("");
    }
    catch (ProtocolException ignored) {}
    engine.initializing = false;
  }
  
  public String translate(String text)
  {
    try
    {
      return engine.aU(text);
    }
    catch (ProtocolException ex)
    {
      // translate declares no checked exception, so ProtocolException is rethrown wrapped in
      // RuntimeWrapper.
      throw new RuntimeWrapper(ex);
    }
  }
  
  @Override
  public void onMessage(int code, String message)
  {
    // When no listener is set, messages and data are dropped.
    if (listener != null) {
      listener.onMessage(code, message);
    }
  }
  
  @Override
  public void onData(String responseType, byte[] data)
  {
    if (listener != null) {
      listener.onData(responseType, data);
    }
  }
}
