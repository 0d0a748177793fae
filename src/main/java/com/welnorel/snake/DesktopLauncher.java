/*
 * Starts the game on the desktop with every platform service replaced by its logging Universal
 * version.
 */
package com.welnorel.snake;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.my.utils.interfaces.AnalyticsInterface;
import com.my.utils.interfaces.GamesInterface;
import com.my.utils.interfaces.IBannerInterface;
import com.my.utils.interfaces.IapInterface;
import com.my.utils.interfaces.InterstitialCollection;
import com.my.utils.interfaces.InterstitialInterface;
import com.my.utils.interfaces.ShareInterface;

/**
 * Runs the game in a portrait window with the logging Universal services.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Snake");
		// 540 by 960 matches ResolutionType.Normal exactly, in portrait.
		config.setWindowedMode(540, 960);

		// As on Android, only UNKNOWN is registered.
		InterstitialCollection interstitials = new InterstitialCollection()
				.add(InterstitialInterface.Provider.UNKNOWN, new InterstitialInterface.Universal());

		new Lwjgl3Application(new SnakeGame(new ShareInterface.Universal(), new AnalyticsInterface.Universal(),
				new GamesInterface.Universal(), new IBannerInterface.Universal(), interstitials,
				new IapInterface.IapUniversal()), config);
	}
}
