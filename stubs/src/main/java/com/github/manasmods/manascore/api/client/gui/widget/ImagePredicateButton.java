// Stand-in for ManasCore's ImagePredicateButton: an image button that can be pressed only while its
// predicate holds.
package com.github.manasmods.manascore.api.client.gui.widget;

import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImagePredicateButton extends Button {
    private final ResourceLocation texture;
    private final BooleanSupplier predicate;

    public ImagePredicateButton(int x, int y, int width, int height, ResourceLocation texture, OnPress onPress, OnTooltip onTooltip, BooleanSupplier predicate) {
        super(x, y, width, height, Component.m_237119_(), onPress, onTooltip);
        this.texture = texture;
        this.predicate = predicate;
    }

    /** The press handler runs only while the predicate holds. */
    @Override
    public void onPress() {
        if (predicate.getAsBoolean()) {
            super.onPress();
        }
    }
}
