/*
 * Supplies a millisecond time source for monitoring threads, chosen once when startClock runs.
 * Unless the enabled property is exactly "false", it is a background thread that caches
 * System.currentTimeMillis every INTERVAL ms; otherwise every read goes straight to the JVM clock.
 * INTERVAL is read through ThreadManagerImpl.getPropValue with bounds 1 and 1000 and a default of
 * 500. getCurrentTime delegates to whichever clock was installed, so startClock must run first;
 * before that, clock is null and getCurrentTime throws NullPointerException.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.logger.ExceptionLog;

/**
 * 監視スレッドのために、時計を提供するクラスです。
 * 設定により、現在時刻を一定間隔で更新する内部時計スレッドを提供します。
 */
public class Clock
{

	//
	// ウォールクロックに関するパラメータの宣言
	//
	/** ウォールクロックを使用するか否かのプロパティ名です。 */
	private static final String PROP_NAME_USE_WALLCLOCK 
		= "ejbserver.ext.method_observation.clock.enabled";
	/** ウォールクロック使用可否のデフォルト値です。 */
	private static final String DEFAULT_USE		= "true";
	/** ウォールクロック使用可否フラグです。"false"が指定された場合のみ使用しません。 */
	private static final boolean USE_WALL_CLOCK	= !"false".equals(System.getProperty(PROP_NAME_USE_WALLCLOCK,
			DEFAULT_USE));
	
	/** いくつかのスレッドでミリ秒クラスの時計貸し出しを行う内部スレッドの最大更新間隔のプロパティ名です。 */
	private static final String PROP_NAME_CLOCK_INTERVAL 
		= "ejbserver.ext.method_observation.clock.interval";
	/** 内部スレッドの最大更新間隔のデフォルト値(ms)です。 */
	private static final long DEFAULT_INTERVAL	= 500;
	/** 内部スレッドの最大更新間隔の設定値(ms)です。 */
	private static final long INTERVAL			= (long)ThreadManagerImpl.getPropValue
															(PROP_NAME_CLOCK_INTERVAL, 
															 DEFAULT_INTERVAL,
															 1,
															 1000);

	/** 内部時計のインスタンスです。 */
	private static InternalClock  clock			= null;

	
	/**
	 * 複数スレッドで共有する内部時計を生成します。
	 * ウォールクロックを使用する場合は、時計スレッドをスタートします。
	 */
	public static final void startClock() {

		// With the wall clock, a reader gets a value up to INTERVAL ms old (up to 500 ms by
		// default) in place of a JVM clock call on each read.
		if(USE_WALL_CLOCK) {
			clock = new WallClock();
			((WallClock)clock).setName("Monitor Wall Clock Thread");
			((WallClock)clock).start();
		} else {
			clock = new SysClcok();
		}
	}

	/**
	 * 現在時刻を示す時計時刻を取得します。
	 *
	 * @return 時計時刻
	 */
	public static final long getCurrentTime() {
		return clock.getCurrentTime();
	}

	
	/**
	 * 内部時計のインタフェースです。
	 */
	interface InternalClock {

		/**
		 * 時計時刻を取得します。
		 */
		public long getCurrentTime();

		/**
		 * 時計スレッドの終了を指示します。
		 */
		public void shutdown();
	}
	
	
	/**
	 * JVMの時計をそのまま使用するクラスです。
	 */
	static class SysClcok implements InternalClock {

		/**
		 * 時計時刻を取得します。<br>
		 * 実際にはJVMの時計の時刻を取得します。<br>
		 *
		 * @return 時計時刻
		 */
		public final long getCurrentTime() {
			return System.currentTimeMillis();
		}
		
		public void shutdown() {}
	}

	/**
	 * 実行時刻を擬似的に管理するクラスです。
	 */
	static class WallClock extends Thread implements InternalClock {
		// 時計スレッドが一定間隔で更新する現在時刻

		long currentTime = System.currentTimeMillis();

		// 終了指示フラグ
		boolean shutdown = false;

		/**
		 * 時計スレッドが最後に更新した時計時刻を取得します。<br>
		 *
		 * @return 時計時刻
		 */
		public final long getCurrentTime() {
			// Returns whatever the clock thread last wrote, so the result can trail the JVM clock
			// by up to INTERVAL ms.
			return currentTime;
		}

		public void shutdown() {
			shutdown = true;
		}

		/**
		 * 終了指示があるまで、一定間隔でJVMの時計から時計時刻を更新します。<br>
		 */
		public final void run() {
			long lastTime = 0;
			long lastSleep = 0;

			while (true) {
				try {
					if (shutdown) {
						return;
					}
					// Sleeping before the update means the first refresh comes INTERVAL ms after
					// start; until then currentTime holds the value taken when the WallClock was
					// constructed.
					sleep(INTERVAL);
					currentTime = System.currentTimeMillis();
				} catch (Throwable e) {
					// Any Throwable, including an interrupt during sleep, is logged and the loop
					// goes round again rather than ending the thread, so the shutdown flag is what
					// stops it.
					ExceptionLog.putCatchTrace
						("Throwable",
							e,
							"com.elbelio.software.ejb.monitor.Clock.WallClock.run",
							"com/elbelio/software/ejb/monitor/Clock.java",
							101);
				}
			}
		} // end of run()
	}
} // end of class
