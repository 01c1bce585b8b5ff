// Stand-in for ManasCore's @GenerateItemModels: marks a class whose item fields get generated item models.
package com.github.manasmods.manascore.api.data.gen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GenerateItemModels {

    /** Marks an item field whose model is a single texture. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface SingleTextureModel {
    }
}
