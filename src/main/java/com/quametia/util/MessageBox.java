/*
 * Shows modal Swing option dialogs whose message is split into one label per line and whose
 * buttons are picked from a bit mask, and returns one of the ID codes. Each call rebuilds the
 * static panel and buttons, first with constructMessageObject and then with prepareButtons. It
 * hands the buttons to JOptionPane as its options and lets each button's own listener dispose the
 * dialog and store the choice in static fields. After the dialog returns, a close without a click
 * is mapped to Cancel or to the default button. The detailed variant adds a toggle that shows or
 * hides a scrollable text area and resizes the dialog to fit.
 */
package com.quametia.util;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class MessageBox {
  // возвращаемые значения
  public static final int IDYES = 1;
  public static final int IDNO = 2;
  public static final int IDOK = 3;
  public static final int IDCANCEL = 4;
  // константы для кнопок
  public static final int MB_YES = 0x00000001;
  public static final int MB_NO = 0x00000002;
  public static final int MB_OK = 0x0000004;
  public static final int MB_CANCEL = 0x0000008;
  // константы для выбора кнопки по умолчанию
  public static final int DEFBUTTON1 = 0x00000000;
  public static final int DEFBUTTON2 = 0x00000001;
  public static final int DEFBUTTON3 = 0x00000002;
  public static final int DEFBUTTON4 = 0x00000003;

  /**
   * The bundle is loaded once when the class initializes; getString throws
   * MissingResourceException for an absent key, so a missing label makes class initialization
   * fail.
   */
  private static ResourceBundle res = ResourceBundle.getBundle("com.quametia.util.util");

  /**
   * The labels double as identifiers: after a close without a click, the default button is
   * recognised by comparing its text with these strings, so the Yes, No and OK labels need to
   * differ.
   */
  private static final String YES_BTN = res.getString("message.button.yes");
  private static final String NO_BTN = res.getString("message.button.no");
  private static final String OK_BTN = res.getString("message.button.ok");
  private static final String CANCEL_BTN = res.getString("message.button.cancel");
  /**
   * The show and hide labels share one localized word and differ only by the arrow suffix; the two
   * buttons swap places in the button row.
   */
  private static final String SHOWINFO_BTN = res.getString("message.button.details") + " >>";
  private static final String HIDEINFO_BTN = res.getString("message.button.details") + " <<";

  /**
   * Shared across calls; findParent and findButtonsPanel reach the dialog by walking up from
   * mainPanel, so it must be the panel of the dialog currently open.
   */
  private static JPanel mainPanel;
  private static JTextArea taDetails;
  private static JButton btnYes;
  private static JButton btnNo;
  private static JButton btnOk;
  private static JButton btnCancel;
  private static JButton btnShowDetails;
  private static JButton btnHideDetails;
  private static JScrollPane scrollPaneDetails;
  /**
   * The button listeners write result and buttonClicked, and they are read after showOptionDialog
   * returns; buttonClicked tells a real click apart from a window close.
   */
  private static int result = -1;
  private static boolean buttonClicked = false;

  /**
   * Creates new buttons on every call, so listeners and sizes from an earlier dialog are not
   * carried over, and resets the outcome to -1 and not clicked before the dialog opens.
   */
  private static void prepareButtons() {
  // подготовить компоненты(кнопки)
    buttonClicked = false;
    result = -1;
    btnYes = new JButton(YES_BTN);
    btnNo = new JButton(NO_BTN);
    btnOk = new JButton(OK_BTN);
    btnCancel = new JButton(CANCEL_BTN);
    btnShowDetails = new JButton(SHOWINFO_BTN);
    btnHideDetails = new JButton(HIDEINFO_BTN);

  // назначить обработчики событий
    // когда какая-то кнопка получит фокус
    btnYes.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        setDefaultButton(btnYes);
      }
    });
    btnNo.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        setDefaultButton(btnNo);
      }
    });
    btnOk.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        setDefaultButton(btnOk);
      }
    });
    btnCancel.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        setDefaultButton(btnCancel);
      }
    });
    btnShowDetails.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        setDefaultButton(btnShowDetails);
      }
    });
    btnHideDetails.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        setDefaultButton(btnHideDetails);
      }
    });
    // когда по кнопке кликнут
    btnYes.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnYes_actionPerformed(e);
      }
    });
    btnNo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnNo_actionPerformed(e);
      }
    });
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOk_actionPerformed(e);
      }
    });
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    btnShowDetails.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnShowDetails_actionPerformed(e);
      }
    });
    btnHideDetails.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnHideDetails_actionPerformed(e);
      }
    });

    btnShowDetails.setVisible(true);
    btnHideDetails.setVisible(true);
  }

  /**
   * Every button gets the same preferred width sz and a fixed height of 26, so the row stays
   * uniform; the caller picks sz from which buttons are present.
   */
  private static void resizeButtons(int sz) {
    btnYes.setPreferredSize(new Dimension(sz, 26));
    btnNo.setPreferredSize(new Dimension(sz, 26));
    btnOk.setPreferredSize(new Dimension(sz, 26));
    btnCancel.setPreferredSize(new Dimension(sz, 26));
    btnShowDetails.setPreferredSize(new Dimension(sz, 26));
    btnHideDetails.setPreferredSize(new Dimension(sz, 26));
  }

  /**
   * Builds the message labels and, under them, a read-only details area in a 120-pixel-high scroll
   * pane that starts hidden, so the dialog first opens at its compact size.
   */
  private static Object constructMessageObject(String message, String detmessage) {
    mainPanel = new JPanel();
    taDetails = new JTextArea();
    scrollPaneDetails = new JScrollPane();

  // констурировать показываемый объект
  // этот метод вызываем, если параметр detmessage задан (не null)
    mainPanel.setLayout(new VerticalFlowLayout());
    addErrorDescr(message, mainPanel);

    taDetails.setText(detmessage);
    // Setting the caret to 0 after setText keeps the view at the start of long details text.
    taDetails.setCaretPosition(0);
    taDetails.setEditable(false);
    scrollPaneDetails.setPreferredSize(new Dimension(0, 120));
    scrollPaneDetails.getViewport().add(taDetails);
    scrollPaneDetails.setVisible(false);
    scrollPaneDetails.setFocusable(false);
    mainPanel.add(scrollPaneDetails);

    return mainPanel;
  }

  private static Object constructMessageObject(String message) {
    mainPanel = new JPanel();

  // констурировать показываемый объект
  // этот метод вызываем, если параметр detmessage не задан (null)
    mainPanel.setLayout(new VerticalFlowLayout());
    addErrorDescr(message, mainPanel);

    return mainPanel;
  }

  public static int showMessage(
                    Component parentComponent,
                     Object message,
                     String title,
                     int options,
                     int messagetype,
                     int defbutton) {

    // Width trace: Yes and No alone give 60; any OK gives 123; Cancel raises 60 to 80 but leaves
    // 123, so MB_OK | MB_CANCEL gives 123 and MB_YES | MB_NO | MB_CANCEL gives 80.
    int buttonSize=60;
    Vector buttons = new Vector();
    boolean isCancelPresent=false;

    // The message must be a String for the cast, and a null message makes addErrorDescr throw
    // NullPointerException.
    message = constructMessageObject((String)message);
    // Must run before the buttons are collected below, since it replaces every button object those
    // lines reference.
    prepareButtons();
// заполнить вектор с кнопками
    if ((options & MB_YES) == MB_YES) {
      buttons.add(btnYes);
    }
    if ((options & MB_NO) == MB_NO) {
      buttons.add(btnNo);
    }
    if ((options & MB_OK) == MB_OK) {
      buttons.add(btnOk);
      buttonSize=123;
    }
    if ((options & MB_CANCEL) == MB_CANCEL) {
      buttons.add(btnCancel);
      isCancelPresent=true;
      if (buttonSize<80) buttonSize=80;
    }

    resizeButtons(buttonSize);

    Object[] tmpArr = buttons.toArray();

    // With DEFAULT_OPTION and a custom options array, the array alone decides the buttons; the
    // object at tmpArr[defbutton] receives initial focus, which fires its focus listener and makes
    // it the default button.
    int returnVal = JOptionPane.showOptionDialog(
                    parentComponent,
                    message,
                    title,
                    JOptionPane.DEFAULT_OPTION,
                    messagetype,
                    null,
                    tmpArr,
                    tmpArr[defbutton]);

    // Кнопки сами закрывают диалог, поэтому он возвращает
    // JOptionPane.CLOSED_OPTION; если ни одна кнопка не нажата,
    // результат определяется здесь
    if (returnVal == JOptionPane.CLOSED_OPTION && !buttonClicked) {
      // определить кнопку по умолчанию
      if (isCancelPresent) {  // если("Cancel" - то результат - Cancel)
        // When Cancel is shown, any close without a click counts as Cancel, whatever defbutton
        // says.
        return IDCANCEL;
      } else {
        // Otherwise the default button's label is matched back to its code; here the shown buttons
        // can only be Yes, No or OK.
        JButton btn = (JButton) tmpArr[defbutton];

        if (btn.getText().equals(YES_BTN)) { return IDYES;}
        if (btn.getText().equals(NO_BTN)) { return IDNO;}
        if (btn.getText().equals(OK_BTN)) { return IDOK;}
      }
    }
    // Reached after a click, returning the code the listener stored.
    return result;
  }

  public static int showDetailedMessage(
                    Component parentComponent,
                     Object message,
                     String title,
                     String details,
                     int options,
                     int messagetype,
                     int defbutton) {

    // The details button shares the row, so widths start at 101 instead of 60; OK raises them to
    // 123 and Cancel leaves them unchanged.
    int buttonSize=101;
    Vector buttons = new Vector();
    boolean isCancelPresent=false;

    // details goes into the hidden text area; the message is split into labels the same way as in
    // showMessage.
    message = constructMessageObject((String)message, details);
    prepareButtons();
// заполнить вектор с кнопками
    if ((options & MB_YES) == MB_YES) {
      buttons.add(btnYes);
    }
    if ((options & MB_NO) == MB_NO) {
      buttons.add(btnNo);
    }
    if ((options & MB_OK) == MB_OK) {
      buttons.add(btnOk);
      buttonSize=123;
    }
    if ((options & MB_CANCEL) == MB_CANCEL) {
      buttons.add(btnCancel);
      isCancelPresent=true;
    }
// всегда добавлять кнопку для дополнительной информации
    buttons.add(btnShowDetails);

    resizeButtons(buttonSize);

    // The details button is last in tmpArr, at the index equal to the number of flagged buttons.
    Object[] tmpArr = buttons.toArray();

    int returnVal = JOptionPane.showOptionDialog(
                    parentComponent,
                    message,
                    title,
                    JOptionPane.DEFAULT_OPTION,
                    messagetype,
                    null,
                    tmpArr,
                    tmpArr[defbutton]);

    // Кнопки сами закрывают диалог, поэтому он возвращает
    // JOptionPane.CLOSED_OPTION; если ни одна кнопка не нажата,
    // результат определяется здесь
    if (returnVal == JOptionPane.CLOSED_OPTION && !buttonClicked) {
        //определить кнопку по умолчанию
        if (isCancelPresent) {  // если("Cancel" - то результат - Cancel)
          // Same close rule as showMessage, but stored in result so one return serves both the
          // click and the close paths.
          result=IDCANCEL;
        } else {
          // If defbutton points at the details button, no label matches and result stays -1, as
          // prepareButtons set it.
          JButton btn = (JButton) tmpArr[defbutton];

          if (btn.getText().equals(YES_BTN)) { result= IDYES;}
          if (btn.getText().equals(NO_BTN)) { result= IDNO;}
          if (btn.getText().equals(OK_BTN)) { result= IDOK;}
        }
    }
    return result;
  }

  public static int showMessage(Object message,
                     String title,
                     int options,
                     int messagetype,
                     int defbutton) {
        return showMessage(null, message, title, options, messagetype, defbutton);
  }

  public static int showMessage(Object message,
                     String title,
                     int options,
                     int messagetype) {
        return showMessage(null, message, title, options, messagetype, DEFBUTTON1);
  }

  public static int showMessage(Component parentComponent,
                     Object message,
                     String title,
                     int options,
                     int messagetype) {
        return showMessage(parentComponent, message, title, options, messagetype, DEFBUTTON1);
  }

  public static int showDetailedMessage(Object message,
                     String title,
                     String details,
                     int options,
                     int messagetype,
                     int defbutton) {
        return showDetailedMessage(null, message, title, details, options, messagetype, defbutton);
  }

  public static int showDetailedMessage(Object message,
                     String title,
                     String details,
                     int options,
                     int messagetype) {
        return showDetailedMessage(null, message, title, details, options, messagetype, DEFBUTTON1);
  }

  public static int showDetailedMessage(Component parentComponent,
                     Object message,
                     String title,
                     String details,
                     int options,
                     int messagetype) {
        return showDetailedMessage(parentComponent, message, title, details, options, messagetype, DEFBUTTON1);
  }

  /**
   * Splits on '\n' and adds one JLabel per line: "a\n\nb" yields labels a, empty, b, while a
   * trailing newline adds no extra label because the loop stops once the remainder is empty. Empty
   * text adds no labels.
   */
  private static void addErrorDescr(String text, Container cnt) {
    // каждая строка текста - отдельная метка
    while(text.length()>0) {
      int i=text.indexOf('\n');
      String tmp;
      if (i>=0) {
        tmp=text.substring(0,i);
        text=text.substring(i+1);
      } else {
        tmp=text;
        text="";
      }
      cnt.add(new JLabel(tmp));
    }// while
  }// addErrorDescr

  /**
   * Closes the modal dialog, then records IDYES and the clicked flag; the No, OK and Cancel
   * handlers differ only in the code they store.
   */
  private static void btnYes_actionPerformed(ActionEvent e) {
    Container parent = findParent();

    ((JDialog) parent).dispose();
    result = IDYES;
    buttonClicked = true;
  }

  private static void btnNo_actionPerformed(ActionEvent e) {
    Container parent = findParent();

    ((JDialog) parent).dispose();
    result = IDNO;
    buttonClicked = true;
  }

  private static void btnOk_actionPerformed(ActionEvent e) {
    Container parent = findParent();

    ((JDialog) parent).dispose();
    result = IDOK;
    buttonClicked = true;
  }

  private static void btnCancel_actionPerformed(ActionEvent e) {
    Container parent = findParent();

    ((JDialog) parent).dispose();
    result = IDCANCEL;
    buttonClicked = true;
  }

  /**
   * Swaps the show button for the hide button at the end of the button row, reveals the details
   * pane and grows the dialog by the pane's preferred height, e.g. a 150-pixel-high dialog becomes
   * 270 pixels with the 120-pixel pane.
   */
  private static void btnShowDetails_actionPerformed(ActionEvent e) {
    Container btnsPanel;
    Container parent;

    btnsPanel = findButtonsPanel();

    btnsPanel.remove(btnShowDetails);
    btnsPanel.add(btnHideDetails);

    scrollPaneDetails.setVisible(true);

    Dimension sz = scrollPaneDetails.getPreferredSize();
    parent = findParent();
    parent.setSize(parent.getWidth(),
                   parent.getHeight() + (int) sz.getHeight());
  }

  /**
   * Reverses the show handler, subtracting the same 120 pixels, so a show followed by a hide
   * leaves the height unchanged.
   */
  private static void btnHideDetails_actionPerformed(ActionEvent e) {
    Container btnsPanel;
    Container parent;

    btnsPanel = findButtonsPanel();

    btnsPanel.remove(btnHideDetails);
    btnsPanel.add(btnShowDetails);

    scrollPaneDetails.setVisible(false);

    Dimension sz = scrollPaneDetails.getPreferredSize();
    parent = findParent();
    parent.setSize(parent.getWidth(),
                   parent.getHeight() - (int) sz.getHeight());
  }

  /**
   * Walks eight parents up from mainPanel to reach the window holding the option pane, which
   * callers cast to JDialog; the count follows the containers JOptionPane and its dialog place
   * around the message.
   */
  private static Container findParent() {
    return mainPanel.getParent().getParent().getParent()
                      .getParent().getParent().getParent()
                      .getParent().getParent();
  }

  /**
   * Four levels up from mainPanel is the JOptionPane itself, and its second child is taken as the
   * button row; both depths follow the component tree the option pane's UI builds.
   */
  private static JPanel findButtonsPanel() {
    Component[] components = ((JOptionPane)(mainPanel.getParent().getParent().
        getParent().getParent())).getComponents();

    return (JPanel) components[1];
  }

  /**
   * Runs on each focus gain: it clears default-capable on every button in the row, then marks only
   * defButton and installs it as the root pane's default, so exactly one button answers Enter.
   */
  private static void setDefaultButton(JButton defButton) {
  // установить кнопку по умолчанию

  Component[] components;

    if (defButton == null) return;

    components = (findButtonsPanel()).getComponents();

    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof JButton) {
          ((JButton) components[i]).setDefaultCapable(false);
        }
      }
    }

    defButton.setDefaultCapable(true);

    JRootPane rp=((JDialog) findParent()).getRootPane();
    rp.setDefaultButton(defButton);

    // A new JTextField is created only to reach its keymap, from which the plain Enter binding is
    // removed; the field itself is then discarded.
    JTextField t=new JTextField();
    t.getKeymap().removeKeyStrokeBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
  }

}
