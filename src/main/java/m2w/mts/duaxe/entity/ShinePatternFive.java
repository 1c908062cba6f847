/*
 * Renders row 4 of ShineBand's shared meshes and textures. The idle state draws meshes 0 and 1
 * with textures 0 and 1, and the active state adds mesh 2 reusing texture 1. Both overlay methods
 * draw mesh 3 with texture 0, so the row needs at least four meshes and two textures.
 */
package m2w.mts.duaxe.entity;

import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.PolygonPattern;

	final class ShinePatternFive implements PolygonPattern
	{
		final ShineBand owner;
	ShinePatternFive(final ShineBand band){
		owner = band;
	}
	@Override
	public final void drawActive(){
		ModelRenderer.render(ShineBand.shineMeshes[4][0], ShineBand.shineTextures[4][0]);
		ModelRenderer.render(ShineBand.shineMeshes[4][1], ShineBand.shineTextures[4][1]);
		ModelRenderer.render(ShineBand.shineMeshes[4][2], ShineBand.shineTextures[4][1]);
	}
	@Override
	public final void drawActiveOverlay(){
		ModelRenderer.render(ShineBand.shineMeshes[4][3], ShineBand.shineTextures[4][0]);
	}
	@Override
	public final void drawIdle(){
		ModelRenderer.render(ShineBand.shineMeshes[4][0], ShineBand.shineTextures[4][0]);
		ModelRenderer.render(ShineBand.shineMeshes[4][1], ShineBand.shineTextures[4][1]);
	}
	@Override
	public final void drawIdleOverlay(){
		ModelRenderer.render(ShineBand.shineMeshes[4][3], ShineBand.shineTextures[4][0]);
	}
}
