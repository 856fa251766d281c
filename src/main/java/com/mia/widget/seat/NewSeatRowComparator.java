package com.mia.widget.seat;

import java.util.Comparator;

public class NewSeatRowComparator implements Comparator<SeatInfo> {
	// Orders seats by row, then by column; never reports two seats as equal
	@Override
	public int compare(SeatInfo lhs, SeatInfo rhs) {
		
		// Row decides first; column only breaks ties within the same row.
		int x1 = lhs.getRow();
		int x2 = rhs.getRow();
		if (x1 > x2) {
			return 1;
		} else if (x1 == x2) {
			int y1 = lhs.getColumn();
			int y2 = rhs.getColumn();
			if (y1 > y2) {
				return 1;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
}
