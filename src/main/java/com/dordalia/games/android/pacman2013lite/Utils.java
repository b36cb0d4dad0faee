/*
 * Static helpers for the game: colour parsing, random integers, distance, angle and wall-proximity
 * checks between entities, a UI-thread toast and a network check. isFurtherThan and
 * collidiesWithWall both rely on getDistance(IEntity, IEntity), which measures between entity
 * positions.
 */
package com.dordalia.games.android.pacman2013lite;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.objects.WallSpriteBody;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

public class Utils implements IPacManConstants{
	
	/**
	 * Replaced on every call to getRandomByInterval.
	 */
	private static Random rnd;

	/**
	 * Takes six hex digits and scales each channel to 0..100, not 0..1: "#FF8000" becomes "FF8000"
	 * and gives {100, 50.196, 0}, since 0x80 = 128 and 128/255*100 ≈ 50.196.
	 */
	public static float[] HexToOpenGL(String _hexcolor) {
		
		float[] GLVal = new float[3];
		
		String hexUpperCase = _hexcolor.toUpperCase();
		Log.i(hexUpperCase);
		// A longer string loses its first character and anything past the seventh.
		if (hexUpperCase.length() > 6)
			hexUpperCase = hexUpperCase.substring(1, 7);

		GLVal[0] = (Integer.parseInt(hexUpperCase.substring(0, 2), 16) / 255f) * 100;
		GLVal[1] = (Integer.parseInt(hexUpperCase.substring(2, 4), 16) / 255f) * 100;
		GLVal[2] = (Integer.parseInt(hexUpperCase.substring(4, 6), 16) / 255f) * 100;

		return GLVal;
	}
	
	/**
	 * Returns a value in the inclusive range [_from, _to]; _to must not be below _from, or nextInt
	 * gets a non-positive bound and throws. With _includeZero false, zeros are redrawn: (-1, 1,
	 * false) computes nextInt(3) - 1 until it gets -1 or 1.
	 */
	public static int getRandomByInterval(int _from, int _to, boolean _includeZero) {
		rnd = new Random();
		int res = 0;
		do {
			res = rnd.nextInt(_to - _from + 1) + _from;
		}while (!_includeZero && res == 0);

		return res;
	}

	public static int getRandomByInterval(int _from, int _to) {
		return getRandomByInterval(_from, _to, true);
	}

	public static float getDistance(float _x1, float _y1, float _x2, float _y2) {
		return (float)Math.sqrt(Math.abs(((_x2 - _x1)*(_x2 - _x1)) + ((_y2 - _y1)*(_y2 - _y1))));
	}
	
	public static float getDistance(IEntity _obj1, IEntity _obj2) {
		return (float)Math.sqrt(Math.abs(((_obj2.getX() - _obj1.getX())*(_obj2.getX() - _obj1.getX())) + ((_obj2.getY() - _obj1.getY())*(_obj2.getY() - _obj1.getY()))));
	}
	
	/**
	 * A gap above distance on either axis already implies a larger straight-line distance, so the
	 * square root is only computed when both axis gaps are within range.
	 */
	public static boolean isFurtherThan(IEntity _obj1, IEntity _obj2, float distance) {
		if (Math.abs(_obj1.getX() - _obj2.getX()) > distance
		|| Math.abs(_obj1.getY() - _obj2.getY()) > distance
		|| Utils.getDistance(_obj1, _obj2) > distance) 
			return true;
		return false;
	}
	
	/**
	 * Compares positions, not bounds: a wall counts when its sprite's position is within 20 units
	 * of the object's.
	 */
	public static boolean collidiesWithWall(IEntity _object, ArrayList<WallSpriteBody> _walls) {
		for (WallSpriteBody w : _walls) {
			if (Utils.getDistance(_object, w.getSprite()) < 20)
				return true;
		}
		return false;
	}
	
	/**
	 * Measures centre to centre; atan2 gets the x difference first, so a second sprite straight
	 * along +x gives 90 and straight along +y gives 0.
	 */
	public static float getAngleBetween(Sprite _shape1, Sprite _shape2) {
		final float s1x = _shape1.getX() + _shape1.getWidth() * 0.5f;
		final float s1y = _shape1.getY() + _shape1.getHeight() * 0.5f;
		final float s2x = _shape2.getX() + _shape2.getWidth() * 0.5f;
		final float s2y = _shape2.getY() + _shape2.getHeight() * 0.5f;

		return (float) Math.toDegrees(Math.atan2(s2x - s1x, s2y - s1y));
	}
	
	/**
	 * Posting to the UI thread lets the game's update thread call this.
	 */
	public static void toast(final String message, final int duration, final Activity context) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		});
	}
	
	public static boolean isNetworkAvailable(Context _context) {
	    ConnectivityManager connectivityManager =  (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Any active network counts, whatever its connection state.
	    return activeNetworkInfo != null;
	}
	
    // DEBUG METHODS
	public static void printWallCoords(boolean[][] _array2D) {
		// The array is indexed [row][col] and needs at least 50 rows of 28 columns.
		for(int col=0; col<28; col++) {
            for(int row=0; row<50; row++) {
                if (_array2D[row][col])
                	Log.i("wall @ ["+ col + "," + row + "]");
            }
        }
	}
	
	/**
	 * Every method here has an empty body, so logged messages produce no output.
	 */
	public static class Log {
		public static void i(String message){
		}
		public static void w(String message){
		}
		public static void e(String message){
		}
	}
	
	public static class LogSql {
		public static void i(String message){
		}
		public static void w(String message){
		}
		public static void e(String message){
		}
	}
}
