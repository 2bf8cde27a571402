/* Stand-in for Minecraft's client main, run in Knot: a short session (see README), printed. */
package net.minecraft.client.main;

import com.google.gson.*;
import com.mojang.blaze3d.vertex.*;
import com.wildfire.client.render.GenderLayer;
import com.wildfire.common.config.value.ConfigKey;
import com.wildfire.common.entities.Breasts;
import com.wildfire.common.entities.avatars.AbstractAvatarConfigHolder;
import io.github.dorrovo.fgmplus.net.ShapeSyncPayload;
import io.github.dorrovo.fgmplus.shape.ShapeData;
import java.io.InputStreamReader;
import java.util.*;
import java.util.function.Consumer;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import org.joml.*;

public final class Main {
  public static void main(String[] args) throws Exception {
    var client = Minecraft.getInstance();
    client.player = new AbstractClientPlayer(UUID.randomUUID());
    List<String[]> shapes = new ArrayList<>();
    int hurts = 1;
    for (int i = 1; i < args.length; i += 2) {
      // Any option but these four throws here, where Minecraft's own parser skips unrecognized
      // ones; of the four, only --gameDir is a Minecraft option.
      switch (args[i - 1]) {
        case "--gameDir" -> System.setProperty("fabric.gameDir", args[i]);
        case "--player" -> client.player = new AbstractClientPlayer(UUID.fromString(args[i]));
        case "--shape" -> shapes.add(args[i].split(":"));
        case "--hurts" -> hurts = Integer.parseInt(args[i]);
        default -> throw new IllegalArgumentException(args[i - 1]);
      }
    }
    JsonObject mod = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
    // Minecraft's main neither reads fabric.mod.json nor runs entrypoints; Fabric Loader runs
    // them, main kind before client.
    for (var kind : List.of("main", "client")) {
      for (var name : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
        Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
        if (entrypoint instanceof ModInitializer common) common.onInitialize();
        else ((ClientModInitializer) entrypoint).onInitializeClient();
      }
    }
    // Listeners get a null handler here, where Fabric API passes the client's packet listener.
    ClientPlayConnectionEvents.INIT.forEach(listener -> listener.onPlayInit(null, client));
    List<AbstractClientPlayer> players = new ArrayList<>();
    for (String[] f : shapes) {
      UUID id = UUID.fromString(f[0]);
      ClientPlayNetworking.deliver(new ShapeSyncPayload(id, new ShapeData(Float.parseFloat(f[1]), Boolean.parseBoolean(f[2]))));
      if (!id.equals(client.player.getUUID())) players.add(new AbstractClientPlayer(id));
    }
    players.add(client.player);
    float[][] seen = render(players, new Matrix4f().translate(0, 0, -3));
    for (int d = 0; d < seen.length; d++) {
      System.out.printf("player %s layer %d: %.0f quads, %.0f vertices, deepest body z %.5f%n", players.get(d / 4).getUUID(), d % 2, seen[d][0], seen[d][0] * 4, seen[d][1]);
    }
    for (int h = 0; h < hurts; h++) {
      Thread.sleep(h > 0 ? 1000 : 0);
      System.out.println("hurt sound: " + new AbstractAvatarConfigHolder() { }.tryPlayHurtSound().value().location());
    }
    for (var keys : List.of(Breasts.class, Breasts.Physics.class)) {
      for (var field : keys.getFields()) {
        var key = (ConfigKey<?>) field.get(null);
        System.out.printf("%s.%s: min %s max %s%n", keys.getSimpleName(), field.getName(), key.min(), key.max());
      }
    }
  }

  // Submits all players at this body pose, then draws: per model (skin, jacket; per side) quads and deepest body z.
  public static float[][] render(List<AbstractClientPlayer> players, Matrix4f body) {
    List<Consumer<VertexConsumer>> draws = new ArrayList<>();
    for (var player : players) {
      var state = new AvatarRenderState();
      new AvatarRenderer().extractRenderState(player, state, 1);
      var stack = new PoseStack();
      stack.last().pose().set(body);
      draws.addAll(new GenderLayer().submit(state, stack));
    }
    var toBody = body.invert(new Matrix4f());
    float[][] seen = new float[draws.size()][];
    for (int d = 0; d < seen.length; d++) {
      float[] s = seen[d] = new float[] {0, -9};
      draws.get(d).accept((x, y, z, color, u, v, overlay, light, nx, ny, nz) -> {
        s[0] += 0.25F;
        s[1] = java.lang.Math.max(s[1], toBody.transformPosition(x, y, z, new Vector3f()).z);
      });
    }
    return seen;
  }
}
