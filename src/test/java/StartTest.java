/*
 * Starts the window on empty folders and checks that the toolbar, the account list and five menus
 * show with no accounts. It also checks that default settings are saved to Data/data: a 60%
 * threshold, showFilteredText on, returnad17x7 false and a use count of 0.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest
{
	@Test
	void startsOnEmptyFoldersAndWritesDefaults() throws Exception
	{
		Ui.reset();
		AndyMailMainWindow frame = Ui.start();

		assertTrue(frame.isShowing());
		assertTrue(frame.toolBar.isShowing());
		assertTrue(frame.accScroll.isShowing());
		assertEquals(5, frame.menuBar.getMenuCount());
		assertEquals("View", frame.menuBar.getMenu(2).getText());
		assertTrue(frame.accModel.isEmpty());

		AndyMailDominion17 saved = Ui.saved();
		assertEquals(60f, saved.probPercent);
		assertTrue(saved.showFilteredText);
		assertFalse(saved.returnad17x7());
		assertEquals(0, saved.returnad17x5());
		frame.dispose();
	}
}
