/* Stand-in for Fabric Loader's Knot: a class loader applying the mixins, its Mixin service, the start. */
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

/**
 * Here Knot itself is the class loader, and the only one; in Fabric Loader, Knot is the launcher
 * and classes load through a separate class loader.
 */
public final class Knot extends ClassLoader {
  // Loaded by the launching loader, so Mixin, JUnit and this package exist once.
  private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
    "org.objectweb.asm.", "net.fabricmc.loader.impl.launch.knot.", "org.junit."};
  private static final ClassLoader PARENT = Knot.class.getClassLoader();
  private static Knot instance;
  private static IMixinTransformer transformer;
  private static IConsumer<Phase> phases;

  private Knot() { super(PARENT); }

  public static synchronized ClassLoader boot() {
    if (instance != null) return instance;
    instance = new Knot();
    MixinBootstrap.init();
    // The side is always client here, where Fabric Loader sets it from the environment the game is
    // launched in.
    MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
    Reader in = new InputStreamReader(PARENT.getResourceAsStream("fabric.mod.json"));
    // Mixin configurations come only from the one fabric.mod.json the launching loader sees, where
    // Fabric Loader gathers them from every mod it finds.
    for (var config : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
    phases.accept(Phase.DEFAULT); // Mixin applies nothing before it
    transformer = ((Service) MixinService.getService()).createTransformer();
    return instance;
  }

  static byte[] bytes(String className) {
    try (InputStream in = PARENT.getResourceAsStream(className.replace('.', '/') + ".class")) {
      return in == null ? null : in.readAllBytes();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    synchronized (getClassLoadingLock(name)) {
      Class<?> c = findLoadedClass(name);
      if (c != null) return c;
      for (var prefix : PARENT_FIRST) if (name.startsWith(prefix)) return super.loadClass(name, resolve);
      byte[] b = bytes(name);
      if (b == null) return super.loadClass(name, resolve);
      b = transformer.transformClassBytes(name, name, b);
      return defineClass(name, b, 0, b.length);
    }
  }

  public static void main(String[] args) throws Throwable {
    Thread.currentThread().setContextClassLoader(boot());
    // The game's main class is fixed here, where Fabric Loader gets it from a game provider.
    Class.forName("net.minecraft.client.main.Main", true, instance).getMethod("main", String[].class).invoke(null, (Object) args);
  }

  public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();

    private record Key(String name) implements IPropertyKey { }

    IMixinTransformer createTransformer() { return getInternal(IMixinTransformerFactory.class).createTransformer(); }
    public void wire(Phase phase, IConsumer<Phase> consumer) { super.wire(phase, consumer); phases = consumer; }
    protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }
    public String getName() { return "Knot"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return PARENT.getResourceAsStream(name); }
    public URL[] getClassPath() { return new URL[0]; }
    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, instance); }
    public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, PARENT); }
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException, IOException { return getClassNode(name, transform, 0); }

    public ClassNode getClassNode(String name, boolean transform, int flags) throws ClassNotFoundException, IOException {
      byte[] bytes = bytes(name);
      if (bytes == null) throw new ClassNotFoundException(name);
      ClassNode node = new ClassNode();
      new ClassReader(bytes).accept(node, flags);
      return node;
    }

    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
    @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T fallback) { return (T) PROPERTIES.getOrDefault(key, fallback); }
    public String getPropertyString(IPropertyKey key, String fallback) { Object v = getProperty(key, fallback); return v == null ? null : v.toString(); }
  }
}
