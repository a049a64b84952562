/**
 * Repaints whichever of the menu canvas or game canvas is shown, then sleeps 50 ms, endlessly;
 * exceptions are printed and the loop continues, pacing every frame-based animation.
 */
final class RepaintThread extends Thread
{
	GameMidlet midlet;

	RepaintThread(GameMidlet midlet)
	{
		this.midlet = midlet;
	}

	public final void run()
	{
		while (true)
		{
			try
			{
				if (midlet.display.getCurrent() == midlet.menuCanvas)
				{
						midlet.menuCanvas.repaint();
				}
				else if (midlet.display.getCurrent() == midlet.game)
				{
					midlet.game.repaint();
				}

				Thread.sleep(50);
			}
			catch (Exception ex)
			{
				System.out.println("Exception caught " + ex);
				continue;
			}
		}
	}
}
