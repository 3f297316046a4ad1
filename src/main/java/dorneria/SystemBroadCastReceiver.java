/*
 * Receives system broadcasts and picks a branch by the intent's action, covering media events such
 * as mount, unmount, eject, removal, button presses and media scanner progress. Before branching,
 * it snapshots into an array a static set of receivers shared by every instance. Each matching
 * branch iterates over that snapshot.
 */
package dorneria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;

public class SystemBroadCastReceiver extends BroadcastReceiver
{
	/**
	 * Static, so a single set is shared by all instances for the life of the process; HashSet
	 * gives no ordering or synchronization.
	 */
	private static HashSet receivers = new HashSet();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Returning here avoids the NullPointerException that getAction would throw below.
		if(intent==null)
		{
			Log.w("", "The intent from the BroadcastReceiver is null.");
			return;
		}
		
		// Copying to an array gives the loops a fixed snapshot even if the set changes while they
		// run.
		Object[] ojbs = receivers.toArray();
		int size = ojbs.length;
		// A null action would throw at the first equals call. The comparisons run in order, and
		// only the first matching branch executes.
		String strAction = intent.getAction();
		
		// Each branch only walks the registered receivers; nothing is dispatched to them yet
		if(strAction.equals(Intent.ACTION_MEDIA_BAD_REMOVAL))
		{
			
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}		
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_BUTTON))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_BUTTON))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_BUTTON))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_BUTTON))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_BUTTON))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_BUTTON))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_BUTTON))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_CHECKING))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_EJECT))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_MOUNTED))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_NOFS))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_REMOVED))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_SCANNER_STARTED))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_SHARED))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_UNMOUNTABLE))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}
		else if(strAction.equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{
			for(int x=0;x<size;++x)
			{
				Object obj = ojbs[x];
			}
		}

	}
}
