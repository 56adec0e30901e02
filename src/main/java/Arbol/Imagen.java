/*
 * Loads SWT images from relative folder paths on first request and keeps each one in a static
 * field, so every later request gets back the same Image object. Callers pass one of the int
 * constants to cargarImagen, which switches on it, builds the path with the platform file
 * separator, creates the Image only while its field is still null, and returns it. The cache is
 * shared by all callers for as long as the class is loaded. The Display passed on the first
 * request for an image is the one it is created on, and later Display arguments for that image are
 * not used.
 */
package Arbol;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Clase creadora, gestora y facilitadora de imágenes. Usar:
 * {@link #cargarImagen(int, Display) cargarImagen}
 * 
 *
 */
public class Imagen {

	/* Para sincronizar con el código */
	public static final int TOP = -1;
	// De abajo del nodo
	public static final int BOTTOM_RIGHT = 0;
	/**
	 * The constants are grouped by tens, one group per image family: 0 to 4 for bottom and side
	 * pieces, 10s incomplete, 20s normal, 30s right, 40s wrong, 50s don't-know, 60s buttons and
	 * 70s dialog. The gaps leave room for new values without renumbering the others.
	 */
	public static final int BOTTOM_LEFT = 1;
	public static final int BOTTOM_CENTER = 2;
	public static final int LEFTSIDE = 3;
	public static final int RIGHTSIDE = 4;
	/**
	 * Each cache field stays null until its constant is first requested; it is then set once and
	 * reused on every later call.
	 */
	private static Image imgBottR, imgBottL, imgBottC, leftside, rightside;
	// IncompleteNode
	public static final int TOP_RIGHT_I = 10;
	public static final int TOP_LEFT_I = 11;
	public static final int TOP_CENTER_I = 12;
	public static final int FONDO_I = 13;
	/**
	 * The incomplete-node group reads from the IncompleteNode folder, with file names parallel to
	 * the normal, right, wrong and don't-know groups.
	 */
	private static Image imgTopR_i, imgTopL_i, imgTopC_i, fondo_i;
	// Imagen normal
	public static final int TOP_RIGHT = 20;
	public static final int TOP_LEFT = 21;
	public static final int TOP_CENTER = 22;
	public static final int FONDO = 23;
	private static Image imgTopR, imgTopL, imgTopC, fondo;
	// RightNode
	public static final int TOP_RIGHT_R = 30;
	public static final int TOP_LEFT_R = 31;
	public static final int TOP_CENTER_R = 32;
	public static final int FONDO_R = 33;
	/**
	 * The right-node pieces share file names with the other node groups and differ only in folder,
	 * so matching constants across groups point at equally named files.
	 */
	private static Image imgTopR_r, imgTopL_r, imgTopC_r, fondo_r;
	// WrongNode
	public static final int TOP_RIGHT_W = 40;
	public static final int TOP_LEFT_W = 41;
	public static final int TOP_CENTER_W = 42;
	public static final int FONDO_W = 43;
	private static Image imgTopR_w, imgTopL_w, imgTopC_w, fondo_w;
	// DontKnowNode
	public static final int TOP_RIGHT_D = 50;
	public static final int TOP_LEFT_D = 51;
	public static final int TOP_CENTER_D = 52;
	public static final int FONDO_D = 53;
	/**
	 * Keep these cache fields in step with their constants; each case below pairs one constant
	 * with exactly one field.
	 */
	private static Image imgTopR_d, imgTopL_d, imgTopC_d, fondo_d;
	// Botones
	public static final int BUTTONS = 60;
	public static final int UP_BUTTON = 61;
	public static final int DOWN_BUTTON = 62;
	public static final int BOTON_ABRIR = 63;
	public static final int BOTON_CERRAR = 64;
	public static final int SEPARATOR = 65;
	public static final int SELECTED = 66;
	public static final int UNSELECTED = 67;
	public static final int CLEAN = 68;
	/**
	 * selected and unselected hold the two states of the checkbox that BalancedNodo.dibujarThis
	 * draws next to the this value.
	 */
	private static Image buttons, up_button, down_button, botonAbrir, botonCerrar, separator, selected, unselected, clean;
	// Del diálogo de depuración
	public static final int LEFT_DIALOG = 70;
	public static final int RIGHT_DIALOG = 71;
	public static final int RIGHT_GUIDED_DIALOG = 72;
	public static final int CENTER_DIALOG = 73;
	public static final int TOP_DIALOG = 74;
	public static final int DOWN_DIALOG = 75;
	public static final int RIGHT = 76;
	public static final int RIGHTGRAY = 77;
	public static final int WRONG = 78;
	/**
	 * The dialog images load from the DebugDialog folder, which is separate from the node images.
	 */
	private static Image leftDialog, rightDialog, rightGuidedDialog, centerDialog, topDialog, downDialog, right,
			rightGray, wrong;

	/**
	 * Carga (una sola vez) y devuelve la imagen pedida: partes de los nodos
	 * normales, incompletos, de tipo derecho, de tipo no sé y de tipo erróneo,
	 * botones e imágenes del diálogo de depuración.
	 * 
	 * @param tipo - Identificador de la imagen
	 * 
	 * @param display - Display de todo SWT
	 * 
	 * @return imagen - Imagen de tipo {@link Image} para el gc, o null si el tipo no existe.
	 *
	 */
	public static Image cargarImagen(int tipo, Display display) {

		// Separador según el sistema operativo
		String fileSeparator = System.getProperty("file.separator");
		// Imagen
		Image imagen = null;

		// TOP (-1) and any other value with no case leave imagen at null, so callers must either
		// pass a known constant or handle a null result.
		switch (tipo) {
		case BOTTOM_RIGHT:

			// If new Image throws, for example because the file cannot be read, the field is never
			// assigned, so the next call for the same constant tries the load again.
			if (imgBottR == null) {
				// The path is relative, so it is resolved against the process working directory.
				// On a system whose separator is "/", this builds "Images/Node/bottomRight.png".
				imgBottR = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "bottomRight.png");
			}
			imagen = imgBottR;
			break;

		case BOTTOM_LEFT:

			if (imgBottL == null) {
				imgBottL = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "bottomLeft.png");
			}
			imagen = imgBottL;
			break;

		case BOTTOM_CENTER:

			if (imgBottC == null) {
				imgBottC = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "bottomCenter.png");
			}
			imagen = imgBottC;
			break;

		case LEFTSIDE:

			if (leftside == null) {
				leftside = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "leftSide.png");
			}
			imagen = leftside;
			break;

		case RIGHTSIDE:

			if (rightside == null) {
				rightside = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "rightSide.png");
			}
			imagen = rightside;
			break;

		case TOP_RIGHT_I:

			// The incomplete, normal, right, wrong and don't-know cases follow the same pattern.
			// Only the folder differs, and the file name is topRight, topLeft, topCenter or fondo.
			if (imgTopR_i == null) {
				imgTopR_i = new Image(display,
						"Images" + fileSeparator + "IncompleteNode" + fileSeparator + "topRight.png");
			}
			imagen = imgTopR_i;
			break;

		case TOP_LEFT_I:

			if (imgTopL_i == null) {
				imgTopL_i = new Image(display,
						"Images" + fileSeparator + "IncompleteNode" + fileSeparator + "topLeft.png");
			}
			imagen = imgTopL_i;
			break;

		case TOP_CENTER_I:

			if (imgTopC_i == null) {
				imgTopC_i = new Image(display,
						"Images" + fileSeparator + "IncompleteNode" + fileSeparator + "topCenter.png");
			}
			imagen = imgTopC_i;
			break;

		case FONDO_I:

			if (fondo_i == null) {
				fondo_i = new Image(display, "Images" + fileSeparator + "IncompleteNode" + fileSeparator + "fondo.png");
			}
			imagen = fondo_i;
			break;

		case TOP_RIGHT:

			if (imgTopR == null) {
				imgTopR = new Image(display, "Images" + fileSeparator + "NormalNode" + fileSeparator + "topRight.png");
			}
			imagen = imgTopR;
			break;

		case TOP_LEFT:

			if (imgTopL == null) {
				imgTopL = new Image(display, "Images" + fileSeparator + "NormalNode" + fileSeparator + "topLeft.png");
			}
			imagen = imgTopL;
			break;

		case TOP_CENTER:

			if (imgTopC == null) {
				imgTopC = new Image(display, "Images" + fileSeparator + "NormalNode" + fileSeparator + "topCenter.png");
			}
			imagen = imgTopC;
			break;

		case FONDO:

			if (fondo == null) {
				fondo = new Image(display, "Images" + fileSeparator + "NormalNode" + fileSeparator + "fondo.png");
			}
			imagen = fondo;
			break;

		case TOP_RIGHT_R:

			if (imgTopR_r == null) {
				imgTopR_r = new Image(display, "Images" + fileSeparator + "RightNode" + fileSeparator + "topRight.png");
			}
			imagen = imgTopR_r;
			break;

		case TOP_LEFT_R:

			if (imgTopL_r == null) {
				imgTopL_r = new Image(display, "Images" + fileSeparator + "RightNode" + fileSeparator + "topLeft.png");
			}
			imagen = imgTopL_r;
			break;

		case TOP_CENTER_R:

			if (imgTopC_r == null) {
				imgTopC_r = new Image(display, "Images" + fileSeparator + "RightNode" + fileSeparator + "topCenter.png");
			}
			imagen = imgTopC_r;
			break;

		case FONDO_R:

			if (fondo_r == null) {
				fondo_r = new Image(display, "Images" + fileSeparator + "RightNode" + fileSeparator + "fondo.png");
			}
			imagen = fondo_r;
			break;

		case TOP_RIGHT_W:

			if (imgTopR_w == null) {
				imgTopR_w = new Image(display, "Images" + fileSeparator + "WrongNode" + fileSeparator + "topRight.png");
			}
			imagen = imgTopR_w;
			break;

		case TOP_LEFT_W:

			if (imgTopL_w == null) {
				imgTopL_w = new Image(display, "Images" + fileSeparator + "WrongNode" + fileSeparator + "topLeft.png");
			}
			imagen = imgTopL_w;
			break;

		case TOP_CENTER_W:

			if (imgTopC_w == null) {
				imgTopC_w = new Image(display, "Images" + fileSeparator + "WrongNode" + fileSeparator + "topCenter.png");
			}
			imagen = imgTopC_w;
			break;

		case FONDO_W:

			if (fondo_w == null) {
				fondo_w = new Image(display, "Images" + fileSeparator + "WrongNode" + fileSeparator + "fondo.png");
			}
			imagen = fondo_w;
			break;

		case TOP_RIGHT_D:

			if (imgTopR_d == null) {
				imgTopR_d = new Image(display,
						"Images" + fileSeparator + "DontKnowNode" + fileSeparator + "topRight.png");
			}
			imagen = imgTopR_d;
			break;

		case TOP_LEFT_D:

			if (imgTopL_d == null) {
				imgTopL_d = new Image(display, "Images" + fileSeparator + "DontKnowNode" + fileSeparator + "topLeft.png");
			}
			imagen = imgTopL_d;
			break;

		case TOP_CENTER_D:

			if (imgTopC_d == null) {
				imgTopC_d = new Image(display, "Images" + fileSeparator + "DontKnowNode" + fileSeparator + "topCenter.png");
			}
			imagen = imgTopC_d;
			break;

		case FONDO_D:

			if (fondo_d == null) {
				fondo_d = new Image(display, "Images" + fileSeparator + "DontKnowNode" + fileSeparator + "fondo.png");
			}
			imagen = fondo_d;
			break;
			
		// BUTTONS, UP_BUTTON and DOWN_BUTTON load from the Node folder, not from a folder of their
		// own.
		case BUTTONS:

			if (buttons == null) {
				buttons = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "buttons.png");
			}
			imagen = buttons;
			break;
			
		case UP_BUTTON:

			if (up_button == null) {
				up_button = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "UpButton.png");
			}
			imagen = up_button;
			break;
			
		case DOWN_BUTTON:

			if (down_button == null) {
				down_button = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "DownButton.png");
			}
			imagen = down_button;
			break;

		case BOTON_ABRIR:

			// The open and close icons are the only JPEG files in this method and the only ones
			// read from the Icons folder; all other images are PNG.
			if (botonAbrir == null) {
				botonAbrir = new Image(display, "Images" + fileSeparator + "Icons" + fileSeparator + "arbolAbrir.jpg");
			}
			imagen = botonAbrir;
			break;

		case BOTON_CERRAR:

			if (botonCerrar == null) {
				botonCerrar = new Image(display, "Images" + fileSeparator + "Icons" + fileSeparator + "arbolCerrar.jpg");
			}
			imagen = botonCerrar;
			break;
			
		case SEPARATOR:

			if (separator == null) {
				separator = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "separator.png");
			}
			imagen = separator;
			break;
			
		case SELECTED:

			// For example, cargarImagen(SELECTED, display) matches case 66, loads
			// "Images/Node/selected.png" on the first call, and returns that same Image on every
			// later call.
			if (selected == null) {
				selected = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "selected.png");
			}
			imagen = selected;
			break;
			
		case UNSELECTED:

			if (unselected == null) {
				unselected = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "unselected.png");
			}
			imagen = unselected;
			break;
			
		case CLEAN:

			if (clean == null) {
				clean = new Image(display, "Images" + fileSeparator + "Node" + fileSeparator + "clean.png");
			}
			imagen = clean;
			break;

		case LEFT_DIALOG:

			if (leftDialog == null) {
				leftDialog = new Image(display,
						"Images" + fileSeparator + "DebugDialog" + fileSeparator + "leftDialog.png");
			}
			imagen = leftDialog;
			break;

		case RIGHT_DIALOG:

			if (rightDialog == null) {
				rightDialog = new Image(display,
						"Images" + fileSeparator + "DebugDialog" + fileSeparator + "rightDialog.png");
			}
			imagen = rightDialog;
			break;

		case RIGHT_GUIDED_DIALOG:

			// RIGHT_GUIDED_DIALOG maps to a file whose name, rightDialogAutomatic, does not match
			// its constant.
			if (rightGuidedDialog == null) {
				rightGuidedDialog = new Image(display,
						"Images" + fileSeparator + "DebugDialog" + fileSeparator + "rightDialogAutomatic.png");
			}
			imagen = rightGuidedDialog;
			break;

		case CENTER_DIALOG:

			if (centerDialog == null) {
				centerDialog = new Image(display,
						"Images" + fileSeparator + "DebugDialog" + fileSeparator + "centerDialog.png");
			}
			imagen = centerDialog;
			break;

		case TOP_DIALOG:

			if (topDialog == null) {
				topDialog = new Image(display,
						"Images" + fileSeparator + "DebugDialog" + fileSeparator + "topDialog.png");
			}
			imagen = topDialog;
			break;

		case DOWN_DIALOG:

			if (downDialog == null) {
				// DOWN_DIALOG reads bottomDialog.png, so a search for the constant's name will not
				// find its file.
				downDialog = new Image(display,
						"Images" + fileSeparator + "DebugDialog" + fileSeparator + "bottomDialog.png");
			}
			imagen = downDialog;
			break;

		case RIGHT:

			if (right == null) {
				right = new Image(display, "Images" + fileSeparator + "DebugDialog" + fileSeparator + "right.png");
			}
			imagen = right;
			break;

		case RIGHTGRAY:

			if (rightGray == null) {
				// RIGHTGRAY is a separate file from RIGHT and has its own cache field, so each one
				// is loaded independently.
				rightGray = new Image(display, "Images" + fileSeparator + "DebugDialog" + fileSeparator + "rightGray.png");
			}
			imagen = rightGray;
			break;

		case WRONG:

			if (wrong == null) {
				wrong = new Image(display, "Images" + fileSeparator + "DebugDialog" + fileSeparator + "wrong.png");
			}
			imagen = wrong;
			break;
		}
		// The result is the shared cached instance, not a copy, so it stays owned by this class
		// and all other users draw with the same object.
		return imagen;
	}
}
