package com.ixrorio.hsp.mhg.impl;

import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;

/**
 * What the SDK's facades share: the game's data, the UI event handler, the pool that runs their
 * queued commands and the game server connection.
 */
public abstract class AbstractMHGImpl {
	protected final GameData gameDataInterface;
	protected final UINotificationHandler uiNotificationHandler;
	protected final NomadThreadPoolExecutor threadPool;
	protected final ConnectionManager connectionManager = ConnectionManager.getInstance();

	protected AbstractMHGImpl(GameData gameDataInterface, UINotificationHandler uiNotificationHandler,
			NomadThreadPoolExecutor threadPool) {
		this.gameDataInterface = gameDataInterface;
		this.uiNotificationHandler = uiNotificationHandler;
		this.threadPool = threadPool;
	}

	public GameData getGameDataInterface() {
		return gameDataInterface;
	}

	public UINotificationHandler getUiNotificationHandler() {
		return uiNotificationHandler;
	}
}
