/**
 * Interface TooltipTimerListener
 *
 */
interface TooltipTimerListener
{
   /**
    * A listener gets notified by the timer thread by this
    * method; the argument is 0 if the timer ran out without
    * interruption, nonzero if it was interrupted.
    *
    */
   public void timerDone(long time_remaining);
}
