/*
 * Runs once per timer firing. It counts ticks and countdown time, and records the last filled
 * column of grid rows 0 and 1. It then slides a block of one to four cells one column along the
 * current row of an 11-column grid and redraws the board. The block's width is chosen from
 * board.sizeMode and board.currentRow. Each width keeps its own fill bounds for leftward moves and
 * clear bounds for rightward moves, and all four slide methods share one direction field.
 */
import java.util.TimerTask;

final class GameTickTask2 extends TimerTask {

	

	GameBoard board;

	/**
	 * Three-cell bounds. Moving left, leftFill is the empty cell just left of the block and
	 * rightFill is its rightmost cell. Moving right, leftClear is the leftmost cell and rightClear
	 * is the empty cell just right of the block.
	 */
	public int leftFillA;
	public int rightFillA;
	public int leftClearA = 0;
	public int rightClearA = 3;



	/**
	 * Two-cell bounds, same scheme.
	 */
	public int leftFillB;
	public int rightFillB;
	public int leftClearB = 0;
	public int rightClearB = 2;

	/**
	 * One-cell bounds, same scheme.
	 */
	public int leftFillC;
	public int rightFillC;
	public int leftClearC = 0;
	public int rightClearC = 1;

	/**
	 * Four-cell bounds, same scheme.
	 */
	public int leftFillD;
	public int rightFillD;
	public int leftClearD = 0;
	public int rightClearD = 4;



	/**
	 * Shared by every slide method, so when the block width changes it keeps the current heading.
	 */
	int direction = 0;
		
	int directionBack = 0;
	int directionForward = 1;
		

	int tickA = 1;
	int tickD = 1;
	int tickC = 0;
	int tickB = 1;
	

	public int lastDirection;
	/**
	 * Set to 1, 3 or 2 by the one-, three- and four-cell slides; slideTwoCells leaves it
	 * unchanged.
	 */
	public int lastAction;


	

public void run(){
		
		
		if(board.running){
			
			board.tickCount = board.tickCount + 1;
		
			
			if(board.countdownMode == 1){
				// With timeLeft 3, it drops at ticks 4, 8 and 12, so timeUp is set on tick 12.
				if((board.tickCount % 4) == 0){
					board.timeLeft = board.timeLeft -1;
				}
				if(board.timeLeft == 0){
					board.timeUp = true;
				}
			}
			
			
			tickA = tickA + 1;
			tickD = tickD + 1;
			tickC = tickC + 1;
			tickB = tickB + 1;

			
			if(board.stopped){
				board.stoppedTicks = board.stoppedTicks + 1;
			}
			
			if(board.timeUp){
				board.timeUpTicks = board.timeUpTicks + 1;
				// timeUpTicks already reaches 1 on the tick timeUp is set, so in the example above
				// onTimeUp fires on tick 15; the exact match fires it just once while the count
				// keeps rising.
				if(board.timeUpTicks == 4){
					board.onTimeUp();
				}	
			}
			
			if(board.currentRow == 0){
				// The loop overwrites on each hit, so the rightmost filled column wins; if no cell
				// is filled, the previous position stays.
				for(int i = 0; i < 11; i++){
					if(board.grid[0][i] == 1){
						board.rowZeroPosition = i;
					}
				}	
			}
			
			if(board.currentRow == 0){
				for(int i = 0; i < 11; i++){
					if(board.grid[1][i] ==1){
						board.rowOnePosition = i;
					}
				}
			}
			
			
			// Time-up or stopped freezes the block, but the refresh below still runs.
			if(board.timeUp == false && board.stopped == false){

				
			// sizeMode picks the width per row: 0 uses four cells on rows 10–9, 4 uses three on
			// row 8, 3 uses three on rows 8–5 then two on row 4, 2 uses two on rows 8–2 then one
			// on row 1, and 1 uses one on rows 8–0. Any other row does not move.
			if(board.sizeMode == 0 && (board.currentRow == 10 || board.currentRow == 9)){
				slideFourCells();
			}
			

			
			if(board.sizeMode == 4 && board.currentRow == 8){
				slideThreeCells();
			}
			
			
			
			if(board.sizeMode == 3){	
				if(board.currentRow == 8||board.currentRow == 7||board.currentRow == 6||board.currentRow == 5){
					slideThreeCells();
				}
				
				if(board.currentRow == 4){
					slideTwoCells();
				}	
			}
			
			
		
			if(board.sizeMode == 2){	
				
				if(board.currentRow == 8 || board.currentRow == 7 ||board.currentRow == 6 || board.currentRow == 5|| board.currentRow == 4 || board.currentRow == 3 || board.currentRow == 2){
					slideTwoCells();
				}
				
				if(board.currentRow == 1){
					slideOneCell();
				}
			}

		
			
			if(board.sizeMode == 1){	
				
				if(board.currentRow == 8 || board.currentRow == 7 ||board.currentRow == 6 || board.currentRow == 5|| board.currentRow == 4 || board.currentRow == 3 || board.currentRow == 2|| board.currentRow == 1 || board.currentRow == 0){
					slideOneCell();
				}
			}
			
			
			
			}
			
			
	
			
			
			board.refresh();

		
		}else{
			return;
		}

	}
	
	
	
	

	public GameTickTask2(GameBoard board){
		this.board = board;
		
		// On row 10 the four-cell block starts flush right at columns 7–10; otherwise every width
		// starts at startColumn + 1.
		if(board.currentRow!=10){

		leftFillD = board.startColumn;
		rightFillD = board.startColumn+4;

		} else {
		leftFillD = 6;
		rightFillD = 10;
		
		

		}
		
		
		
		leftFillA = board.startColumn;
		rightFillA = board.startColumn+3;
		
		leftFillB = board.startColumn;
		rightFillB = board.startColumn+2;
		
		leftFillC = board.startColumn;
		rightFillC = board.startColumn+1;
		
		
	}
	
	
	
	
	
	
	
private void slideThreeCells (){
	lastAction = 3;
	

	
	// left edge reached: reverse and move right
	if(board.grid[board.currentRow][0] == 1){
		// Reset here so the rightward pass starts from a block at columns 0–2.
		leftClearA = 0;
		rightClearA = 3;
		direction = directionForward;
		}
		
		
		if(tickA == 1){
		direction = directionBack;
		}
		
	// move one cell to the left
	if(direction == directionBack){
			
		// With the block at 8–10 and leftFill 7, this sets 7 and clears 10, leaving the block at
		// 7–9.
		board.grid[board.currentRow][leftFillA--]=1;
		board.grid[board.currentRow][rightFillA--]=0;
		}
		
		
	// move one cell to the right
	if(direction == directionForward){
			
		// With the block at 0–2, this sets 3 and clears 0, leaving it at 1–3.
		board.grid[board.currentRow][rightClearA++]=1;
		board.grid[board.currentRow][leftClearA++]=0;
		}
	
		
		// right edge reached: reset and move left again
		if(board.grid[board.currentRow][10] == 1){
			// The check runs after the move, so the fill bounds match a block flush against column
			// 10.
			tickA = 1;
			leftFillA = 7;
			rightFillA = 10;
			direction = directionBack;
		}
			
	
	
}
	
	private void slideFourCells(){
		lastAction = 2;
		
		// left edge reached: reverse and move right
		if(board.grid[board.currentRow][0] == 1){
			leftClearD = 0;
			rightClearD = 4;
			direction = directionForward;
			} 
			
		if(tickB == 1){
			direction = directionBack;
		}
		
		
		
		// move one cell to the left
			if(direction == directionBack){
		
				board.grid[board.currentRow][leftFillD--]=1;
				board.grid[board.currentRow][rightFillD--]=0;

			}
		
		// move one cell to the right
			if(direction == directionForward){
	

				board.grid[board.currentRow][rightClearD++]=1;
				board.grid[board.currentRow][leftClearD++]=0;

			}
			
			// right edge reached: reset and move left again
			if(board.grid[board.currentRow][10] == 1){
			tickB = 1;
			leftFillD = 6;
			rightFillD = 10;
			direction = directionBack;
			}

		
	}
	
	
	private void slideOneCell(){
		lastAction =1;
		
		// left edge reached: reverse and move right
		if(board.grid[board.currentRow][0] == 1){
			leftClearC = 0;
			rightClearC = 1;
			direction = directionForward;
			}
		
	
		
		if(tickC == 0){
		direction = directionBack;
		}
				
		// move one cell to the left
			if(direction == directionBack){
				// 0 means left and 1 means right. Only slideOneCell sets this.
				lastDirection = 0;
				board.grid[board.currentRow][leftFillC--]=1;
				board.grid[board.currentRow][rightFillC--]=0;
		
			}
				// move one cell to the right
					if(direction == directionForward){
					
							lastDirection = 1;
							board.grid[board.currentRow][rightClearC++]=1;
							board.grid[board.currentRow][leftClearC++]=0;
	
					}
				// right edge reached: reset and move left again
					if(board.grid[board.currentRow][10] == 1){
					tickC = 0;
					leftFillC = 9;
					rightFillC = 10;
					direction = directionBack;
					}
	}
	
	

	
	private void slideTwoCells(){
			// left edge reached: reverse and move right
			if(board.grid[board.currentRow][0] == 1){
				leftClearB = 0;
				rightClearB = 2;
				direction = directionForward;
				}
				
				
				if(tickD == 1){
				direction = directionBack;
				}
				
			// move one cell to the left
			if(direction == directionBack){
					
				board.grid[board.currentRow][leftFillB--]=1;
				board.grid[board.currentRow][rightFillB--]=0;
				}
				
				
			// move one cell to the right
			if(direction == directionForward){
					
				board.grid[board.currentRow][rightClearB++]=1;
				board.grid[board.currentRow][leftClearB++]=0;
				}
			
				
				// right edge reached: reset and move left again
				if(board.grid[board.currentRow][10] == 1){
					tickD = 1;
					leftFillB = 8;
					rightFillB = 10;
					direction = directionBack;
				}
					
			

		
	}
	
	
}
