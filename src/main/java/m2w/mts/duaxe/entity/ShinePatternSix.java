/*
 * Renders row 5 of ShineBand's shared meshes and textures. The idle state draws meshes 0 and 1
 * with textures 0 and 1. The active state draws mesh 2 with texture 0 first, then the same two
 * meshes. Both overlay methods draw nothing.
 */
package m2w.mts.duaxe.entity;

import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.PolygonPattern;

	final class ShinePatternSix implements PolygonPattern
	{
		final ShineBand owner;
	ShinePatternSix(final ShineBand band){
		owner = band;
	}
	@Override
	public final void drawActive(){
		ModelRenderer.render(ShineBand.shineMeshes[5][2], ShineBand.shineTextures[5][0]);
		ModelRenderer.render(ShineBand.shineMeshes[5][0], ShineBand.shineTextures[5][0]);
		ModelRenderer.render(ShineBand.shineMeshes[5][1], ShineBand.shineTextures[5][1]);
	}
	@Override
	public final void drawActiveOverlay(){

	}
	@Override
	public final void drawIdle(){
		ModelRenderer.render(ShineBand.shineMeshes[5][0], ShineBand.shineTextures[5][0]);
		ModelRenderer.render(ShineBand.shineMeshes[5][1], ShineBand.shineTextures[5][1]);
	}
	@Override
	public final void drawIdleOverlay(){
		
	}
}
