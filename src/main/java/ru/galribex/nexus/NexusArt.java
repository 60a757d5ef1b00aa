/*
 * Drawing helpers for the menu UI: labels map to cells of one icon atlas, and small colour, panel
 * and toggle helpers wrap Mth and NexusUi. index resolves a label through ICONS, then through a
 * switch of aliases, then to a default. icon turns that number into atlas coordinates.
 */
package ru.galribex.nexus;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

final class NexusArt {
    /**
     * Each label maps to one of 64 atlas cells, numbered row by row from 0 to 63.
     */
    static final Map<String, Integer> ICONS = Map.ofEntries(
            Map.entry("Панели в игре", 0), Map.entry("Координаты", 1), Map.entry("Частота кадров", 2),
            Map.entry("Часы", 3), Map.entry("Направление", 4), Map.entry("Память Java", 5),
            Map.entry("Задержка", 6), Map.entry("Скорость", 7), Map.entry("Время игры", 8),
            Map.entry("День мира", 9), Map.entry("Нажатия клавиш", 10), Map.entry("Предмет в руке", 11),
            Map.entry("Ближайшие точки", 12), Map.entry("CPS", 13), Map.entry("Броня", 14),
            Map.entry("Эффекты игрока", 15), Map.entry("Цель под прицелом", 16), Map.entry("Перезарядка атаки", 17),
            Map.entry("Тотемы", 18), Map.entry("Насыщение", 19), Map.entry("Блок под прицелом", 20),
            Map.entry("Освещение", 21), Map.entry("Инвентарь", 22), Map.entry("Покачивание камеры", 23),
            Map.entry("Динамический FOV", 24), Map.entry("Наклон при уроне", 25), Map.entry("Эффекты экрана", 26),
            Map.entry("Свечение зачарований", 27), Map.entry("Тени существ", 28), Map.entry("Анимации Nexus", 29),
            Map.entry("Частицы меню", 30), Map.entry("Кристальный след", 31), Map.entry("Кольцо прыжка", 32),
            Map.entry("Звёздная аура", 33), Map.entry("Вспышка цели", 34), Map.entry("Частицы удара", 35),
            Map.entry("Звук удара", 36), Map.entry("Частицы мира", 37), Map.entry("Светлячки", 38),
            Map.entry("Пыль пещер", 39), Map.entry("Падающие листья", 40), Map.entry("Брызги воды", 41),
            Map.entry("Метка прицела", 42), Map.entry("Рамка урона", 43), Map.entry("Переключение спринта", 44),
            Map.entry("Переключение приседа", 45), Map.entry("Подробные подсказки", 46), Map.entry("Субтитры звуков", 47),
            Map.entry("Время в чате", 48), Map.entry("Точка смерти", 49), Map.entry("Скопировать координаты", 50),
            Map.entry("Настройки", 51), Map.entry("Назначить клавиши", 52), Map.entry("Сведения для поддержки", 53),
            Map.entry("Ледяной кристалл", 54), Map.entry("Мшистый камень", 55), Map.entry("Цветение сакуры", 56),
            Map.entry("Медная мастерская", 57), Map.entry("Шляпа", 58), Map.entry("Очки", 59),
            Map.entry("Корона", 60), Map.entry("Накидка", 61), Map.entry("Танец", 62), Map.entry("Эмоция", 63));
    /**
     * getOrDefault evaluates the switch on every call, but its value is used only when the label
     * is absent from ICONS. Several aliases share a cell with an existing label, and any unknown
     * label gets cell 51.
     */
    static int index(String label) { return ICONS.getOrDefault(label, switch (label) {
        case "Изменение FOV" -> 24;
        case "Скрывать HUD с F3" -> 0;
        case "Размер HUD" -> 24;
        case "Анимации интерфейса" -> 29;
        case "Частицы интерфейса" -> 30;
        case "Точки на HUD" -> 12;
        default -> 51; }); }

    // Icons are 256x256 cells in an 8x8 atlas of 2048x2048
    static void icon(GuiGraphics g, int index, int x, int y, int size) {
        // For example, index 13 gives column 5 and row 1, so the source region starts at u 1280, v
        // 256.
        int col = index % 8, row = index / 8;
        g.m_280411_(new ResourceLocation("vorda_nexus", "textures/ui/icons.png"), x, y, size, size, col * 256, row * 256, 256, 256, 2048, 2048);
    }
    /**
     * Blends each RGB channel linearly after clamping t to 0..1 and forces full alpha, ignoring
     * the inputs' alpha; mix(0x000000, 0xffffff, 0.5f) gives 127 per channel, which is 0xff7f7f7f.
     */
    static int mix(int a, int b, float t) { t = Mth.m_14036_(t, 0.0F, 1.0F);
        int r = (int)(((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t);
        int g = (int)(((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t);
        return 0xff000000 | (r << 16) | (g << 8) | (int)((a & 255) * (1 - t) + (b & 255) * t); }
    static void panel(GuiGraphics g, int x, int y, int w, int h, int fill, int edge) {
        // Corner radius is half the smaller side, capped at 6; for example, a 10 by 8 panel gets
        // radius 4.
        NexusUi.card(g, x, y, w, h, Math.min(6, Math.min(w, h) / 2), fill, edge); }
    /**
     * Passes its arguments unchanged to NexusUi.toggle.
     */
    static void toggle(GuiGraphics g, int x, int y, float t, int color) { NexusUi.toggle(g, x, y, t, color); }
}
