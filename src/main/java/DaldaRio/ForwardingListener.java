/*
 * Owns an Engine that reports back to this object as its NotificationSink, and forwards each
 * notification to an optional ResultListener. When no listener is given, notifications are
 * dropped. The constructor configures the engine's settings. runScript, runCommand and readValue
 * call the engine and rethrow ProtocolException unchecked as RuntimeWrapper.
 */
package DaldaRio;

public class ForwardingListener implements NotificationSink {
   /**
    * Engine created and configured in the constructor; every command method and readValue go
    * through it.
    */
   private Engine engine = null;
   /**
    * Optional target of all notifications; null means each notify method does nothing.
    */
   private ResultListener listener = null;

   public ForwardingListener() {
      // The no-argument form has no listener and uses this object as the identity source.
      this(null);
   }

   public ForwardingListener(ResultListener listener) {
      this(listener, null);
   }

   public ForwardingListener(ResultListener listener, Object identitySource) {
      this.listener = listener;

      try {
         // A null identity source is replaced by this object, and this object is also the engine's
         // sink for callbacks. The setters below run while the initializing flag is true.
         this.engine = new Engine(this, identitySource == null ? this : identitySource);
         this.engine.initializing = true;
         this.engine.setVerbose(false);
         this.engine.setOutputLevel(0);
         this.engine.setPrefix("");
         this.engine.setPadding(0);
         this.engine.setMaxRows(0);
         this.engine.setEcho(true);
         this.engine.setRetries(2);
         this.engine.setIndent(0);
         this.engine.setStatusLevel(0);
         this.engine.setSourceName("");
         this.engine.setFormat("");
         this.engine.setWidth(0);
         this.engine.setPrecision(3);
         this.engine.setTimeout(60);
      } catch (ProtocolException e) {
      }

      // The flag is cleared outside the try block, so it is reset even when a setter throws a
      // ProtocolException, which is ignored.
      this.engine.initializing = false;
   }

   public void runScript(String script) {
      try {
         // ProtocolException is wrapped in the unchecked RuntimeWrapper, so callers of these
         // methods need no throws clause.
         this.engine.execute(new EngineCommand(script));
      } catch (ProtocolException e) {
         throw new RuntimeWrapper(e);
      }
   }

   public void runCommand(int id, String select, String profile, String identifiers) {
      try {
         // The four-argument command form is passed to the engine without any checks here.
         this.engine.execute(new EngineCommand(id, select, profile, identifiers));
      } catch (ProtocolException e) {
         throw new RuntimeWrapper(e);
      }
   }

   public String readValue(String name) {
      try {
         return this.engine.getValue(name);
      } catch (ProtocolException e) {
         throw new RuntimeWrapper(e);
      }
   }

   @Override
   public void notifyEntry(String entry, String subject, String publicKey, int algorithm, String parameters) {
      // Each notify method has this same shape: it forwards its arguments unchanged when a
      // listener is present and otherwise returns without effect.
      if (this.listener != null) {
         this.listener.notifyEntry(entry, subject, publicKey, algorithm, parameters);
      }

   }

   @Override
   public void notifyStatus(int code, String details) {
      if (this.listener != null) {
         this.listener.notifyStatus(code, details);
      }

   }

   @Override
   public void notifyProgress(String stage, int frequency, String recipients) {
      if (this.listener != null) {
         this.listener.notifyProgress(stage, frequency, recipients);
      }

   }

   @Override
   public void notifyWarning(int code, String details) {
      if (this.listener != null) {
         this.listener.notifyWarning(code, details);
      }

   }

   @Override
   public void notifyInfo(int code, String details) {
      if (this.listener != null) {
         this.listener.notifyInfo(code, details);
      }

   }

   @Override
   public void notifyBlob(int length, String offset, int index, String alias, String position, byte[] bytes) {
      if (this.listener != null) {
         this.listener.notifyBlob(length, offset, index, alias, position, bytes);
      }

   }

   @Override
   public void notifyText(String line, String lineNumber, String filter) {
      if (this.listener != null) {
         this.listener.notifyText(line, lineNumber, filter);
      }

   }

   @Override
   public void notifyPair(int key, String name, String owner) {
      if (this.listener != null) {
         this.listener.notifyPair(key, name, owner);
      }

   }

   @Override
   public void notifyNumbered(int size, String type, int length, String offset) {
      if (this.listener != null) {
         this.listener.notifyNumbered(size, type, length, offset);
      }

   }

   @Override
   public void notifyNumberedAlt(int size, String name, int offset, String value) {
      if (this.listener != null) {
         this.listener.notifyNumberedAlt(size, name, offset, value);
      }

   }

   @Override
   public void notifyFlags(int total, String start, int end, String position, boolean[] flags) {
      if (this.listener != null) {
         this.listener.notifyFlags(total, start, end, position, flags);
      }

   }

   @Override
   public void notifyDetail(int pass, String total) {
      if (this.listener != null) {
         this.listener.notifyDetail(pass, total);
      }

   }

   @Override
   public void notifyNote(int pass, String total) {
      if (this.listener != null) {
         this.listener.notifyNote(pass, total);
      }

   }

   @Override
   public void notifyBinary(byte[] bytes, String buffer, String offset, String format, boolean[] values) {
      if (this.listener != null) {
         this.listener.notifyBinary(bytes, buffer, offset, format, values);
      }

   }

   @Override
   public void notifyMessage(String message) {
      if (this.listener != null) {
         this.listener.notifyMessage(message);
      }

   }

   @Override
   public void notifyFields(String xml, String schema, String field, String encoding, String algorithm) {
      if (this.listener != null) {
         this.listener.notifyFields(xml, schema, field, encoding, algorithm);
      }

   }
}
