/*
 * Renders AxeItem through GeckoLib's item renderer, using a fresh AxeModel created for each
 * renderer instance.
 */
package io.github.Talvovo.trmysticism.item.client;

import io.github.Talvovo.trmysticism.item.weapon.AxeItem;

import software.bernie.geckolib3.renderers.geo.GeoItemRenderer;

public class AxeRenderer extends GeoItemRenderer<AxeItem> {
    public AxeRenderer() {
        super(new AxeModel());
    }
}
