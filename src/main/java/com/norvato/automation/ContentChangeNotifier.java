package com.norvato.automation;

/**
 * Runnable that tells observers of the activities-by-scheme URI that its data changed.
 */
class ContentChangeNotifier implements Runnable
{
	final Aauuto	owner;
	
	
	ContentChangeNotifier( Aauuto owner )
	{
		this.owner = owner;
	}
	
	
	@Override
	public void run()
	{
		owner.getContentResolver().notifyChange( Aauuto_DBProvider.activityBySchemeUri, null );
	}
}
