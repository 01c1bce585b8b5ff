/*
 * Draws EAItem with GeckoLib's item renderer, backed by a new EAModel for each renderer.
 */
package io.github.Talvovo.trmysticism.item.client;

import io.github.Talvovo.trmysticism.item.weapon.EAItem;

import software.bernie.geckolib3.renderers.geo.GeoItemRenderer;

public class EARenderer extends GeoItemRenderer<EAItem> {
    public EARenderer() {
        super(new EAModel());
    }
}
