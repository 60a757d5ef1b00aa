// Stand-in for Minecraft 1.20.1's EntityRenderer: draws one kind of entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** getTextureLocation. */
    public abstract ResourceLocation m_5478_(T entity);

    /** render (plain-named: a mixin of the mod targets it): the entity at the pose's origin, facing entityYaw. */
    public abstract void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                                 int light);
}
