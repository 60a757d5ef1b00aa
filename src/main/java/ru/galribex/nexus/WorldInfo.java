/*
 * Holds the fixed list of server worlds shown as dashboard cards, each with text fields and an
 * artwork name. Callers look a world up by id through find, and texture turns the artwork name
 * into a mod asset location.
 */
package ru.galribex.nexus;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The server worlds that get their own dashboard card. The {@code status} line
 * describes the server world itself, not a live online indicator.
 */
public record WorldInfo(String id, String name, String genre, String intro,
                        String loop, String audience, String status, String image) {

    /** The card/hero background artwork, loaded from the mod's own assets. */
    public ResourceLocation texture() {
        // Builds the path from the image name, so "titans" becomes
        // vorda_nexus:textures/titans.png; both Naruto entries share one image.
        return new ResourceLocation("vorda_nexus", "textures/" + this.image + ".png");
    }

    /**
     * Order matters: find falls back to the first entry, so "adventure" is the default world.
     */
    public static final List<WorldInfo> ALL = List.of(
            new WorldInfo("adventure", "Атака титанов", "Ролевой сервер",
                    "По обе стороны стен: знакомая вселенная и свой персонаж.",
                    "Выбор роли, УПМ, вылазки за стены и события сезона.",
                    "Для поклонников аниме и совместной ролевой игры.",
                    "Сервер VORDA", "titans"),
            new WorldInfo("naruto", "Naruto Classic", "Мир шиноби",
                    "Классический мир Naruto: деревни, кланы и техники.",
                    "Освоение техник, миссии и совместная игра.",
                    "Для поклонников Naruto, которым нравится классика.",
                    "Сервер VORDA", "naruto"),
            new WorldInfo("naruto-modern", "Naruto Modern", "Мир шиноби",
                    "Новая сборка Naruto с современными модами.",
                    "Техники, кланы и бои на свежей версии игры.",
                    "Для тех, кто хочет Naruto на новой сборке.",
                    "Сервер VORDA", "naruto")
    );

    public static WorldInfo find(String id) {
        // Any id with no match, including null, returns ALL.get(0); for example, find("x") gives
        // the "adventure" world.
        return ALL.stream().filter(w -> w.id.equals(id)).findFirst().orElse(ALL.get(0));
    }
}
