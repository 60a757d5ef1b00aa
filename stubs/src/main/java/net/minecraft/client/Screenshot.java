// Stand-in for Minecraft 1.20.1's Screenshot: saves the frame buffer (the last frame drawn) as
// gameDir/screenshots/<date>.png and hands the chat message to the caller.
package net.minecraft.client;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import host.Host;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

public class Screenshot {
    private Screenshot() {}

    /** grab. */
    public static void m_92289_(File gameDirectory, RenderTarget target, Consumer<Component> messages) {
        try {
            File dir = new File(gameDirectory, "screenshots");
            dir.mkdirs();
            String name = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
            File file = new File(dir, name + ".png");
            for (int i = 2; file.exists(); i++) file = new File(dir, name + "_" + i + ".png");
            // The image is written on the calling thread before the message is handed over,
            // whereas the game saves it on its I/O worker pool.
            ImageIO.write(target.frame, "png", file);
            Host.print("screenshot: " + file.getPath());
            String path = file.getAbsolutePath();
            messages.accept(Component.m_237110_("screenshot.success", Component.m_237113_(file.getName())
                    .m_130940_(ChatFormatting.UNDERLINE)
                    .m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.OPEN_FILE, path)))));
        } catch (Exception e) {
            messages.accept(Component.m_237110_("screenshot.failure", e.getMessage()));
        }
    }
}
