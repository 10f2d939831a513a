// Stand-in for AndEngine (no rendering): the steps a game goes through to start.
package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/** Each step goes on to the next only when its callback's ...Finished is called. */
public interface IGameInterface
{
	EngineOptions onCreateEngineOptions();

	void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

	void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

	void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

	interface OnCreateResourcesCallback
	{
		void onCreateResourcesFinished();
	}

	interface OnCreateSceneCallback
	{
		void onCreateSceneFinished(Scene pScene);
	}

	interface OnPopulateSceneCallback
	{
		void onPopulateSceneFinished();
	}
}
