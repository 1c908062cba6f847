/*
 * Renders row 2 of ShineBand's shared meshes and textures. The idle state draws meshes 0 and 1
 * with textures 0 and 1, and the active state adds mesh 2 with texture 2. Both overlay methods
 * draw nothing.
 */
package m2w.mts.duaxe.entity;

import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.PolygonPattern;

	final class ShinePatternThree implements PolygonPattern
	{
		final ShineBand owner;
	ShinePatternThree(final ShineBand band){
	owner = band;	
	}
	@Override
	public final void drawActive(){
		ModelRenderer.render(ShineBand.shineMeshes[2][0], ShineBand.shineTextures[2][0]);
		ModelRenderer.render(ShineBand.shineMeshes[2][1], ShineBand.shineTextures[2][1]);
		ModelRenderer.render(ShineBand.shineMeshes[2][2], ShineBand.shineTextures[2][2]);
	}
	@Override
	public final void drawActiveOverlay(){
	
	}
	@Override
	public final void drawIdle(){
		ModelRenderer.render(ShineBand.shineMeshes[2][0], ShineBand.shineTextures[2][0]);
		ModelRenderer.render(ShineBand.shineMeshes[2][1], ShineBand.shineTextures[2][1]);
	}
	@Override
	public final void drawIdleOverlay(){
	
	}
}
