/**
 * Class TooltipTimer
 * Thread to perform inter-event timing.
 *
 */
class TooltipTimer extends Thread
{
   /**
    * TooltipTimer constructor.
    */
   public TooltipTimer(long milliseconds, TooltipTimerListener listener)
   {
      timer_setting = milliseconds;
      this.listener = listener;
      // The thread starts on construction; no separate start call is needed.
      start();
   }

   public void run()
   {
      long time_remaining = 0;
      long start_time = System.currentTimeMillis();
      try
      {
         sleep(timer_setting);
      }
      catch (InterruptedException e)
      {
         // Timer was interrupted and reset.
         time_remaining = System.currentTimeMillis() - start_time;
         // An interrupt within the same millisecond would measure 0, which the listener reads as a
         // full timeout; 1 prevents that.
         if (time_remaining <= 0) // Ensure it never equals 0ms
            time_remaining = 1;
      }

      // Notify the listener; 0 means the timer ran out uninterrupted.
      if (listener != null)
         listener.timerDone(time_remaining);
   }

   private long timer_setting;
   private TooltipTimerListener listener;
}
