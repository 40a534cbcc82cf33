/*
 * Consumer that ignores the emitted value and reports a connection change to its LibraryEventHub:
 * type 0 reports true and every other type reports false. Any Throwable from the hub is printed
 * and swallowed, so it is never passed back to the stream that called accept.
 */
package app.issue;

import io.reactivex.functions.Consumer;

public final class BooleanStateCallback implements Consumer
{
  public final LibraryEventHub owner;
  public final int type;

  public BooleanStateCallback(LibraryEventHub paramLibraryEventHub, int paramInt)
  {
    this.type = paramInt;
    this.owner = paramLibraryEventHub;
  }

  @Override
  public final void accept(Object paramObject)
  {
    switch (this.type)
    {
    case 0:
    {
      LibraryEventHub localOwner = this.owner;
      try
      {
        localOwner.onConnectionChanged(true);
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
      return;
    }
    default:
    {
      LibraryEventHub localOwner = this.owner;
      try
      {
        localOwner.onConnectionChanged(false);
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
    }
    }
  }
}
