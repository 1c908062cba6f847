/*
 * Renders row 1 of ShineBand's shared meshes and textures, the only row with a multi-mesh overlay.
 * The idle base draws meshes 0 and 1, and the active base adds mesh 6 reusing texture 1. The
 * active overlay draws meshes 2 to 5 with textures 2, 2, 3 and 4, and the idle overlay omits mesh
 * 3. The row needs at least seven meshes and five textures.
 */
package m2w.mts.duaxe.entity;

import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.PolygonPattern;

final class ShinePatternTwo implements PolygonPattern
{
	final ShineBand owner;
	ShinePatternTwo(final ShineBand band){
owner = band;
}
@Override
public final void drawActive(){
	ModelRenderer.render(ShineBand.shineMeshes[1][0], ShineBand.shineTextures[1][0]);
	ModelRenderer.render(ShineBand.shineMeshes[1][1], ShineBand.shineTextures[1][1]);
	ModelRenderer.render(ShineBand.shineMeshes[1][6], ShineBand.shineTextures[1][1]);

}
@Override
public final void drawActiveOverlay(){
	ModelRenderer.render(ShineBand.shineMeshes[1][2], ShineBand.shineTextures[1][2]);
	ModelRenderer.render(ShineBand.shineMeshes[1][3], ShineBand.shineTextures[1][2]);
	ModelRenderer.render(ShineBand.shineMeshes[1][4], ShineBand.shineTextures[1][3]);
	ModelRenderer.render(ShineBand.shineMeshes[1][5], ShineBand.shineTextures[1][4]);
}
@Override
public final void drawIdle(){
	ModelRenderer.render(ShineBand.shineMeshes[1][0], ShineBand.shineTextures[1][0]);
	ModelRenderer.render(ShineBand.shineMeshes[1][1], ShineBand.shineTextures[1][1]);
}
@Override
public final void drawIdleOverlay(){
	ModelRenderer.render(ShineBand.shineMeshes[1][2], ShineBand.shineTextures[1][2]);
	ModelRenderer.render(ShineBand.shineMeshes[1][4], ShineBand.shineTextures[1][3]);
	ModelRenderer.render(ShineBand.shineMeshes[1][5], ShineBand.shineTextures[1][4]);

}
}
