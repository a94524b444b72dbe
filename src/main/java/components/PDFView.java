package components;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.icepdf.ri.common.ComponentKeyBinding;
import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.views.DocumentViewController;
import org.icepdf.ri.common.views.DocumentViewControllerImpl;

public class PDFView extends JPanel {
	
	private static final long serialVersionUID = 187119337943268828L;

	private SwingController controller;

	/**
	 * Builds the viewer and opens the file at path immediately, so each panel shows one document
	 * for its whole lifetime.
	 */
	public PDFView(String path) {
		
    	setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    	
		setLayout(new BorderLayout());
	
    	controller = new SwingController();

        controller.setIsEmbeddedComponent(true);
        DocumentViewController viewController = controller.getDocumentViewController();
        JPanel viewerComponentPanel = new JPanel();
        viewerComponentPanel.add(viewController.getViewContainer());
        
        // install keyboard bindings for the viewer panel
        ComponentKeyBinding.install(controller, viewerComponentPanel);

        // add interactive mouse link annotation support via callback
        controller.getDocumentViewController().setAnnotationCallback(
                new MyAnnotationCallback(
                        controller.getDocumentViewController()));
                
        // The viewer sits inside a plain FlowLayout panel in the SOUTH slot, so it keeps its
        // preferred size rather than stretching to fill this panel.
        this.add(viewerComponentPanel, BorderLayout.SOUTH);
    
        // Now that the GUI is all in place, we can try opening a PDF
        controller.openDocument(path);

        // single page view mode
        controller.setPageViewMode(DocumentViewControllerImpl.ONE_PAGE_VIEW, false);
    
    }

	/**
	 * The document is closed, and its file released, when the panel leaves its window.
	 */
	@Override
	public void removeNotify() {
		controller.closeDocument();
		super.removeNotify();
	}

}
