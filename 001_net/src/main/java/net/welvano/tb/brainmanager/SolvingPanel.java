/*
 * Builds a form where the user picks a solver by text and runs it against the app's current brain
 * on a background SwingWorker. One button toggles: with no worker it starts one and shows Cancel,
 * while one exists it requests cancellation, and done clears the field and restores the label.
 * Found solutions are only printed to standard output and the status label stays at Idle.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.GUIUtil;
import cytaren.util.Line;
import cytaren.util.Tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingWorker;

import net.welvano.tb.brains.SolutionListener;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.tb02.MiniDB;

import prophecy.common.gui.Form;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.SwingWorkerUtil;

import rua.exp.rua02.TextFieldHistoryHandler;

public class SolvingPanel {

	private final Form solvingForm;
	/**
	 * Non-null exactly while a solve is in progress; both the button handler and done run on the
	 * event thread, so it is set and cleared there.
	 */
	private SwingWorker<Object,String> worker;

	public SolvingPanel(final MiniDB miniDB, JFrame frame, final BrainManagerApp app) {
		solvingForm = new Form();
		solvingForm.addHeading("This page is under construction...");

		final JComboBox cbSolver = new JComboBox();
		final TextFieldHistoryHandler textFieldHistoryHandler = new TextFieldHistoryHandler(miniDB, cbSolver, "solver");		
		solvingForm.addRow("Solver:", cbSolver);
		
		final JButton btnSolve = new JButton("Solve");
		
		btnSolve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				textFieldHistoryHandler.save();
				if (worker != null) {
					// this is a cancel request
					worker.cancel(false);
				} else {
					// no worker so we have to start one
					worker = new SwingWorker<Object, String>() {
						@Override protected Object doInBackground() throws Exception {
							String solverText = (String) cbSolver.getSelectedItem();
							// The selected combo text is parsed into a Solver and bound to
							// whatever brain the app holds at this moment.
							Solver solver = Solver.solverFromText(solverText);
							solver.setBrain(app.getBrain());
							solver.addSolutionListener(new SolutionListener() {
								public void solutionSubmitted(Tree solution) {
									System.out.println("Solution submitted: " + solution.toString());
								}
							});
							solver.runImpl();
							return null;
						}
						@Override protected void process(List<String> chunks) {
							
						}
						@Override protected void done() {
							worker = null;
							btnSolve.setText("Solve");
						}
					};
					SwingWorkerUtil.bindWorkerToFrame(frame, worker);
					btnSolve.setText("Cancel");
					worker.execute();			
				}
			}
		});
		Line buttons = new Line(btnSolve);
		solvingForm.addRow("", buttons);
		
		final JBetterLabel lblStatus = new JBetterLabel("Idle");
		solvingForm.addRow("Status:", lblStatus);
	}

	public JComponent getPanel() {
		return GUIUtil.withInset(solvingForm);
	}
}
