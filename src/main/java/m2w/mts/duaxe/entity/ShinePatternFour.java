/*
 * Renders row 3 of ShineBand's shared meshes and textures. The idle state draws meshes 0, 1 and 4
 * with textures 0, 1 and 3. The active state draws meshes 0, 1, 2, 4 and 5 with textures 0, 1, 2,
 * 3 and 3. Both overlay methods draw mesh 3 with texture 2, so the row needs six meshes and four
 * textures.
 */
package m2w.mts.duaxe.entity;

import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.PolygonPattern;

	final class ShinePatternFour implements PolygonPattern
	{
		final ShineBand owner;
	ShinePatternFour(final ShineBand band){
		owner = band;
	}
	@Override
	public final void drawActive(){
		ModelRenderer.render(ShineBand.shineMeshes[3][0], ShineBand.shineTextures[3][0]);
		ModelRenderer.render(ShineBand.shineMeshes[3][1], ShineBand.shineTextures[3][1]);
		ModelRenderer.render(ShineBand.shineMeshes[3][2], ShineBand.shineTextures[3][2]);
		ModelRenderer.render(ShineBand.shineMeshes[3][4], ShineBand.shineTextures[3][3]);
		ModelRenderer.render(ShineBand.shineMeshes[3][5], ShineBand.shineTextures[3][3]);
	}
	@Override
	public final void drawActiveOverlay(){
		ModelRenderer.render(ShineBand.shineMeshes[3][3], ShineBand.shineTextures[3][2]);
	}
	@Override
	public final void drawIdle(){
		ModelRenderer.render(ShineBand.shineMeshes[3][0], ShineBand.shineTextures[3][0]);
		ModelRenderer.render(ShineBand.shineMeshes[3][1], ShineBand.shineTextures[3][1]);
		ModelRenderer.render(ShineBand.shineMeshes[3][4], ShineBand.shineTextures[3][3]);
	}
	@Override
	public final void drawIdleOverlay(){
		ModelRenderer.render(ShineBand.shineMeshes[3][3], ShineBand.shineTextures[3][2]);
	}
}
