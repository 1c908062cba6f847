/*
 * Renders row 0 of ShineBand's shared meshes and textures. The idle state draws meshes 0 to 2 with
 * textures 0 to 2, and the active state adds mesh 3 reusing texture 2. Both overlay methods draw
 * nothing, so in drawLit this row shows only the shine mesh when active.
 */
package m2w.mts.duaxe.entity;

import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.PolygonPattern;

	final class ShinePatternOne implements PolygonPattern
	{
		final ShineBand owner;
	ShinePatternOne(final ShineBand band){
		owner = band;
	}
	@Override
	public final void drawActive(){
		ModelRenderer.render(ShineBand.shineMeshes[0][0], ShineBand.shineTextures[0][0]);
		ModelRenderer.render(ShineBand.shineMeshes[0][1], ShineBand.shineTextures[0][1]);
		ModelRenderer.render(ShineBand.shineMeshes[0][2], ShineBand.shineTextures[0][2]);
		ModelRenderer.render(ShineBand.shineMeshes[0][3], ShineBand.shineTextures[0][2]);
	}
	@Override
	public final void drawActiveOverlay(){}
	@Override
	public final void drawIdle(){
		ModelRenderer.render(ShineBand.shineMeshes[0][0], ShineBand.shineTextures[0][0]);
		ModelRenderer.render(ShineBand.shineMeshes[0][1], ShineBand.shineTextures[0][1]);
		ModelRenderer.render(ShineBand.shineMeshes[0][2], ShineBand.shineTextures[0][2]);	
	}
	@Override
	public final void drawIdleOverlay(){}
}
